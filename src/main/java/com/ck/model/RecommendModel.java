/*
 * A Parcelable record with no fields of its own: writing it to a Parcel stores nothing and reading
 * it back consumes nothing, so it passes between screens as an empty object.
 */
package com.ck.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 项目的推荐记录（ProjectModel 解析并传递，界面未显示其内容）
 */
public class RecommendModel extends BaseModel implements Parcelable {

    public RecommendModel() {
    }

    //定义为了跳转传递参数时用到的内容*****************************************************************************************************************
    protected RecommendModel(Parcel in) {
    }

    public static final Creator<RecommendModel> CREATOR = new Creator<RecommendModel>() {
        @Override
        public RecommendModel createFromParcel(Parcel in) {
            return new RecommendModel(in);
        }

        @Override
        public RecommendModel[] newArray(int size) {
            return new RecommendModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Anything written here must be read back in the same order by the Parcel constructor, which
     * CREATOR calls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
