/*
 * Holds one lead-investor or institution record parsed from JSON and passed between screens as a
 * Parcelable. Its numeric ids are kept as strings.
 */
package com.ck.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ck.utils.Json;

/**
 * 领投人 / 投资机构
 */
public class LeaderModel extends BaseModel implements Parcelable {
    public String id;
    public String uid;
    public String name;
    public String logo;

    public LeaderModel() {
    }

    /**
     * 解析json数据
     *
     * @param json
     */
    @Override
    public LeaderModel parseJson(Json json) {
        if (json.has("id")) {
            // id and uid arrive as ints and are stored as decimal text; for example, 42 becomes
            // "42". When a key is absent the field stays null rather than "0".
            id = "" + json.getInt("id");
        }
        if (json.has("uid")) {
            uid = "" + json.getInt("uid");
        }
        if (json.has("name")) {
            name = json.getString("name");
        }
        if (json.has("logo")) {
            logo = json.getString("logo");
        }
        return this;
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    //定义为了跳转传递参数时用到的内容*****************************************************************************************************************
    protected LeaderModel(Parcel in) {
        // Reads four strings in the order writeToParcel wrote them: id, uid, name, logo.
        id = in.readString();
        uid = in.readString();
        name = in.readString();
        logo = in.readString();
    }

    public static final Creator<LeaderModel> CREATOR = new Creator<LeaderModel>() {
        @Override
        public LeaderModel createFromParcel(Parcel in) {
            return new LeaderModel(in);
        }

        @Override
        public LeaderModel[] newArray(int size) {
            return new LeaderModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay in step with the Parcel constructor. Every field is a string, so a
        // swap would not fail; it would only mislabel values.
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(logo);
    }
}
