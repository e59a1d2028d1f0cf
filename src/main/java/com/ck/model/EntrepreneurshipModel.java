/*
 * Holds one entrepreneurship record (name, title, start and end time, introduction) as five
 * strings, filled from JSON and carried between screens as a Parcelable. parseJson sets a field
 * only when its key is present. It returns the same object so that calls can be chained. The
 * Parcel constructor and writeToParcel read and write the five strings in one fixed order.
 */
package com.ck.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ck.utils.Json;

/**
 * 创业经历
 */
public class EntrepreneurshipModel extends BaseModel implements Parcelable {
    public String name;
    public String title;
    public String startTime;
    public String endTime;
    public String introduction;

    public EntrepreneurshipModel() {
    }

    /**
     * 解析json数据
     *
     * @param json
     */
    @Override
    public EntrepreneurshipModel parseJson(Json json) {
        // These JSON keys match the field names one to one.
        if (json.has("name")) {
            name = json.getString("name");
        }
        if (json.has("title")) {
            title = json.getString("title");
        }
        if (json.has("startTime")) {
            startTime = json.getString("startTime");
        }
        if (json.has("endTime")) {
            endTime = json.getString("endTime");
        }
        if (json.has("introduction")) {
            introduction = json.getString("introduction");
        }
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    //定义为了跳转传递参数时用到的内容*****************************************************************************************************************
    protected EntrepreneurshipModel(Parcel in) {
        // Reads the strings in exactly the order writeToParcel writes them. Because all five are
        // strings, swapping two lines would not fail; it would silently put one value into the
        // other's field.
        name = in.readString();
        title = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        introduction = in.readString();
    }

    public static final Creator<EntrepreneurshipModel> CREATOR = new Creator<EntrepreneurshipModel>() {
        @Override
        public EntrepreneurshipModel createFromParcel(Parcel in) {
            return new EntrepreneurshipModel(in);
        }

        @Override
        public EntrepreneurshipModel[] newArray(int size) {
            return new EntrepreneurshipModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is name, title, startTime, endTime, introduction, and it must stay
        // matched to the Parcel constructor.
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(introduction);
    }
}
