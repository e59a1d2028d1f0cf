/*
 * Holds a tag string and, for comment tags, a count. parseJson reads only tag, while
 * parseJsonForComment also reads count. Both fields travel through the Parcel in the same order.
 */
package com.ck.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ck.utils.Json;

/**
 * 项目标签；评论标签另带选择的人数 count
 */
public class TagModel extends BaseModel implements Parcelable {
    public String tag;
    public int count;

    public TagModel() {
    }

    /**
     * 解析json数据
     *
     * @param json
     */
    @Override
    public TagModel parseJson(Json json) {
        // count is not touched here, so it stays 0 on a new object and keeps any earlier value on
        // a reused one.
        if (json.has("tag")) {
            tag = json.getString("tag");
        }
        return this;
    }

    /**
     * 解析评论标签
     *
     * @param json
     */
    public TagModel parseJsonForComment(Json json) {
        if (json.has("tag")) {
            tag = json.getString("tag");
        }
        if (json.has("count")) {
            count = json.getInt("count");
        }
        return this;
    }

    public String getTag() {
        return tag;
    }

    public int getCount() {
        return count;
    }

    //定义为了跳转传递参数时用到的内容*****************************************************************************************************************
    protected TagModel(Parcel in) {
        // Reads tag, then count, the order that writeToParcel uses. count is written even when it
        // was never parsed.
        tag = in.readString();
        count = in.readInt();
    }

    public static final Creator<TagModel> CREATOR = new Creator<TagModel>() {
        @Override
        public TagModel createFromParcel(Parcel in) {
            return new TagModel(in);
        }

        @Override
        public TagModel[] newArray(int size) {
            return new TagModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeInt(count);
    }
}
