/*
 * Represents one project comment with its author's role flags, read from JSON by parseJson and
 * sent between screens through a Parcel. Absent keys leave fields untouched, so a fresh object
 * keeps 0, null or false for them. The Parcel constructor reads the same types in the same order
 * that writeToParcel writes them, and both sides must keep that order.
 */
package com.ck.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ck.utils.Json;

/**
 * 项目评论
 */
public class CommentModel extends BaseModel implements Parcelable {
    public int projectId;
    public String name;
    public String content;
    public int score;
    public String ctime;
    public boolean creator;
    public boolean investor;
    public boolean inquirer;

    public CommentModel() {
    }

    /**
     * 解析json数据
     *
     * @param json
     */
    @Override
    public CommentModel parseJson(Json json) {
        if (json.has("projectId")) {
            projectId = json.getInt("projectId");
        }
        if (json.has("name")) {
            name = json.getString("name");
        }
        if (json.has("content")) {
            content = json.getString("content");
        }
        if (json.has("score")) {
            score = json.getInt("score");
        }
        if (json.has("ctime")) {
            // ctime is read as an int and stored as its decimal string; for example, 1500 becomes
            // "1500".
            ctime = "" + json.getInt("ctime");
        }
        if (json.has("creator")) {
            // The three flags are independent booleans, so one commenter can be marked as creator,
            // investor and inquirer at once.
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

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCtime() {
        return ctime;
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
    protected CommentModel(Parcel in) {
        projectId = in.readInt();
        name = in.readString();
        content = in.readString();
        score = in.readInt();
        ctime = in.readString();
        // Each boolean travels as one byte. It is written as 1 or 0 and read back as true for any
        // non-zero value.
        creator = in.readByte() != 0;
        investor = in.readByte() != 0;
        inquirer = in.readByte() != 0;
    }

    public static final Creator<CommentModel> CREATOR = new Creator<CommentModel>() {
        @Override
        public CommentModel createFromParcel(Parcel in) {
            return new CommentModel(in);
        }

        @Override
        public CommentModel[] newArray(int size) {
            return new CommentModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: an int, two strings, an int, a string, then three
        // bytes. A new field must be added at the same position in the Parcel constructor.
        dest.writeInt(projectId);
        dest.writeString(name);
        dest.writeString(content);
        dest.writeInt(score);
        dest.writeString(ctime);
        dest.writeByte((byte) (creator ? 1 : 0));
        dest.writeByte((byte) (investor ? 1 : 0));
        dest.writeByte((byte) (inquirer ? 1 : 0));
    }
}
