/*
 * Defines a parcelable type with no fields, so writeToParcel writes nothing and the Parcel
 * constructor reads nothing. Each unparcelled copy is an empty instance, and the class has no
 * parseJson override.
 */
package com.ck.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 项目的融资记录（ProjectModel 解析并传递，界面未显示其内容）
 */
public class FinancingsModel extends BaseModel implements Parcelable {

    public FinancingsModel() {
    }

    //定义为了跳转传递参数时用到的内容*****************************************************************************************************************
    protected FinancingsModel(Parcel in) {
    }

    public static final Creator<FinancingsModel> CREATOR = new Creator<FinancingsModel>() {
        @Override
        public FinancingsModel createFromParcel(Parcel in) {
            return new FinancingsModel(in);
        }

        @Override
        public FinancingsModel[] newArray(int size) {
            return new FinancingsModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field given to this class has to be written here and read back in the Parcel constructor
     * in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
