/*
 * Holds one work-history entry (name, title, start, end), read from JSON and carried between
 * screens as a Parcelable. The Parcel constructor and writeToParcel handle the four strings in the
 * same order.
 */
package com.ck.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ck.utils.Json;

/**
 * 工作经历
 */
public class JobsModel extends BaseModel implements Parcelable {
    public String name;
    public String title;
    public String start;
    public String end;

    public JobsModel() {
    }

    /**
     * 解析json数据
     *
     * @param json
     */
    @Override
    public JobsModel parseJson(Json json) {
        // A key absent from the JSON leaves its field unchanged, which is null on a new object.
        if (json.has("name")) {
            name = json.getString("name");
        }
        if (json.has("title")) {
            title = json.getString("title");
        }
        // The JSON keys startDate and endDate are stored in the fields start and end. The dates
        // are kept as the strings given, with no parsing.
        if (json.has("startDate")) {
            start = json.getString("startDate");
        }
        if (json.has("endDate")) {
            end = json.getString("endDate");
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

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    //定义为了跳转传递参数时用到的内容*****************************************************************************************************************
    protected JobsModel(Parcel in) {
        // Must read in the same order writeToParcel writes: name, title, start, end.
        name = in.readString();
        title = in.readString();
        start = in.readString();
        end = in.readString();
    }

    public static final Creator<JobsModel> CREATOR = new Creator<JobsModel>() {
        @Override
        public JobsModel createFromParcel(Parcel in) {
            return new JobsModel(in);
        }

        @Override
        public JobsModel[] newArray(int size) {
            return new JobsModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These are four plain strings; Parcel.writeString accepts null values and returns them as
        // null when read.
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(start);
        dest.writeString(end);
    }
}
