/*
 * Holds an event (a roadshow) parsed from JSON and passes it between screens as a Parcelable.
 * parseJson fills only the keys present, so absent fields keep their earlier values (null on a new
 * object), and it builds joins as a list of UserModel from a JSON array. The parcel constructor
 * reads fields in exactly the order writeToParcel writes them, with joins last; changing one side
 * without the other shifts every later field.
 */
package com.ck.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ck.utils.Json;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动（路演）信息
 */
public class ActivityModel extends BaseModel implements Parcelable {
    public String id;
    public String name;
    public String title;
    public String image;
    public String address;
    public String introduction;
    public String startTime;
    public String endTime;
    public List<UserModel> joins;

    public ActivityModel() {
    }

    /**
     * 解析json数据
     *
     * @param json
     */
    @Override
    public ActivityModel parseJson(Json json) {
        if (json.has("id")) {
            // id, startTime and endTime are read as integers and kept as decimal strings, so a
            // startTime of 1500 becomes "1500".
            id = "" + json.getInt("id");
        }
        if (json.has("name")) {
            name = json.getString("name");
        }
        if (json.has("title")) {
            title = json.getString("title");
        }
        if (json.has("image")) {
            image = json.getString("image");
        }
        if (json.has("address")) {
            address = json.getString("address");
        }
        if (json.has("introduction")) {
            introduction = json.getString("introduction");
        }
        if (json.has("startTime")) {
            startTime = "" + json.getInt("startTime");
        }
        if (json.has("endTime")) {
            endTime = "" + json.getInt("endTime");
        }
        //解析报名人列表
        if (json.has("joins") && !json.getString("joins").equals("null")) {
            Json[] jsons = json.getJsonArray("joins");
            // A new list on each call replaces any earlier joins instead of appending to them.
            joins = new ArrayList<>();
            for (int i = 0; i < jsons.length; i++) {
                UserModel userModel = new UserModel();
                // Each entry is parsed by UserModel itself, so a join's fields follow UserModel's
                // own parsing.
                userModel.parseJson(jsons[i]);
                joins.add(userModel);
            }
        }
        return this;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getAddress() {
        return address;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<UserModel> getJoins() {
        return joins;
    }

    //定义为了跳转传递参数时用到的内容*****************************************************************************************************************
    protected ActivityModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        title = in.readString();
        image = in.readString();
        address = in.readString();
        introduction = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        // UserModel.CREATOR rebuilds each joined user, so UserModel must itself be Parcelable.
        joins = in.createTypedArrayList(UserModel.CREATOR);
    }

    public static final Creator<ActivityModel> CREATOR = new Creator<ActivityModel>() {
        @Override
        public ActivityModel createFromParcel(Parcel in) {
            return new ActivityModel(in);
        }

        @Override
        public ActivityModel[] newArray(int size) {
            return new ActivityModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(address);
        dest.writeString(introduction);
        dest.writeString(startTime);
        dest.writeString(endTime);
        // Written last, matching the constructor, which reads joins after endTime.
        dest.writeTypedList(joins);
    }
}
