/*
 * Holds a user profile read from JSON: ten strings and three role flags. parseJson copies each key
 * only when it is present and returns this. writeToParcel and the Parcel constructor move the same
 * thirteen fields in the same order, so the model can be passed between screens.
 */
package com.ck.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ck.utils.Json;

/**
 * 用户信息（个人资料、投资人、报名者）
 */
public class UserModel extends BaseModel implements Parcelable {
    public String id;
    public String name;
    public String avatar;
    public String mobile;
    public String bindMobile;
    public String sex;
    public String areaId;
    public String area;
    public String school;
    public String title;
    public boolean creator;
    public boolean investor;
    public boolean inquirer;

    public UserModel() {
    }

    /**
     * 解析json数据
     *
     * @param json
     */
    @Override
    public UserModel parseJson(Json json) {
        if (json.has("id")) {
            // id arrives as an int and is kept as decimal text, so 105 becomes "105". It stays
            // null when the key is missing.
            id = "" + json.getInt("id");
        }
        if (json.has("name")) {
            name = json.getString("name");
        }
        if (json.has("avatar")) {
            avatar = json.getString("avatar");
        }
        if (json.has("mobile")) {
            mobile = json.getString("mobile");
        }
        if (json.has("bindMobile")) {
            bindMobile = json.getString("bindMobile");
        }
        if (json.has("sex")) {
            sex = json.getString("sex");
        }
        // The value comes from the cityId key but is stored in areaId. The string check skips a
        // value whose text is "null", leaving areaId unchanged instead of calling getInt on it.
        if (json.has("cityId") && !json.getString("cityId").equals("null")) {
            areaId = "" + json.getInt("cityId");
        }
        if (json.has("area")) {
            area = json.getString("area");
        }
        if (json.has("school")) {
            school = json.getString("school");
        }
        if (json.has("title")) {
            title = json.getString("title");
        }
        // The three role flags are separate booleans, so one user may hold several roles at once.
        if (json.has("creator")) {
            creator = json.getBoolean("creator");
        }
        if (json.has("investor")) {
            investor = json.getBoolean("investor");
        }
        if (json.has("inquirer")) {
            inquirer = json.getBoolean("inquirer");
        }
        return this;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBindMobile() {
        return bindMobile;
    }

    public String getSex() {
        return sex;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getArea() {
        return area;
    }

    public String getSchool() {
        return school;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCreator() {
        return creator;
    }

    public boolean isInvestor() {
        return investor;
    }

    public boolean isInquirer() {
        return inquirer;
    }

    //定义为了跳转传递参数时用到的内容*****************************************************************************************************************
    protected UserModel(Parcel in) {
        // The order is ten strings, then three bytes, matching writeToParcel exactly. Reading a
        // byte where a string was written would corrupt every later field.
        id = in.readString();
        name = in.readString();
        avatar = in.readString();
        mobile = in.readString();
        bindMobile = in.readString();
        sex = in.readString();
        areaId = in.readString();
        area = in.readString();
        school = in.readString();
        title = in.readString();
        // Each flag comes back as true for any non-zero byte; writeToParcel writes only 1 or 0.
        creator = in.readByte() != 0;
        investor = in.readByte() != 0;
        inquirer = in.readByte() != 0;
    }

    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel in) {
            return new UserModel(in);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(mobile);
        dest.writeString(bindMobile);
        dest.writeString(sex);
        dest.writeString(areaId);
        dest.writeString(area);
        dest.writeString(school);
        dest.writeString(title);
        // Booleans go out as single bytes, 1 for true and 0 for false, because the Parcel
        // constructor reads them with readByte.
        dest.writeByte((byte) (creator ? 1 : 0));
        dest.writeByte((byte) (investor ? 1 : 0));
        dest.writeByte((byte) (inquirer ? 1 : 0));
    }
}
