/*
 * Holds one project team member parsed from JSON and passed between screens as a Parcelable. All
 * five fields are strings, and uid is converted from an int.
 */
package com.ck.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ck.utils.Json;

/**
 * 项目团队成员
 */
public class MemberModel extends BaseModel implements Parcelable {
    public String uid;
    public String name;
    public String avatar;
    public String title;
    public String introduction;

    public MemberModel() {
    }

    /**
     * 解析json数据
     *
     * @param json
     */
    @Override
    public MemberModel parseJson(Json json) {
        // uid is read with getInt and turned into decimal text; for example, 7 becomes "7". A
        // missing uid key leaves it null.
        if (json.has("uid")) {
            uid = "" + json.getInt("uid");
        }
        // The other keys match the field names and are copied only if present, so partial JSON
        // fills only some fields.
        if (json.has("name")) {
            name = json.getString("name");
        }
        if (json.has("avatar")) {
            avatar = json.getString("avatar");
        }
        if (json.has("title")) {
            title = json.getString("title");
        }
        if (json.has("introduction")) {
            introduction = json.getString("introduction");
        }
        // Returns this, so a new MemberModel can be parsed and used in one expression.
        return this;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    //定义为了跳转传递参数时用到的内容*****************************************************************************************************************
    protected MemberModel(Parcel in) {
        // Reads uid, name, avatar, title and introduction in the same order that writeToParcel
        // writes them.
        uid = in.readString();
        name = in.readString();
        avatar = in.readString();
        title = in.readString();
        introduction = in.readString();
    }

    public static final Creator<MemberModel> CREATOR = new Creator<MemberModel>() {
        @Override
        public MemberModel createFromParcel(Parcel in) {
            return new MemberModel(in);
        }

        @Override
        public MemberModel[] newArray(int size) {
            return new MemberModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the Parcel format; keep it identical to the Parcel constructor when
        // adding or removing fields.
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(title);
        dest.writeString(introduction);
    }
}
