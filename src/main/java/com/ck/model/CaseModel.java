/*
 * Carries one investment case, filled from JSON by parseJson and passed between screens as a
 * Parcelable. The funding round arrives as an index into Constants.financing_strs and is stored as
 * that array's text. getLunciIndex turns the text back into an index. The Parcel constructor and
 * writeToParcel must keep the same five-string order.
 */
package com.ck.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ck.utils.Constants;
import com.ck.utils.Json;

/**
 * 投资案例；lunci 为融资轮次的文字（Constants.financing_strs 中的一项）
 */
public class CaseModel extends BaseModel implements Parcelable {
    public String name;
    public String time;
    public String info;
    public String money;
    public String lunci;

    public CaseModel() {
    }

    /**
     * 解析json数据
     *
     * @param json
     */
    @Override
    public CaseModel parseJson(Json json) {
        if (json.has("name")) {
            name = json.getString("name");
        }
        // The JSON keys differ from the field names: investTime goes to time, introduction to info
        // and amount to money.
        if (json.has("investTime")) {
            time = json.getString("investTime");
        }
        if (json.has("introduction")) {
            info = json.getString("introduction");
        }
        if (json.has("amount")) {
            money = json.getString("amount");
        }
        if (json.has("financing")) {
            // The financing value is used directly as an array index, so it must lie between 0 and
            // financing_strs.length - 1, or the lookup throws ArrayIndexOutOfBoundsException.
            // Example: financing 2 stores financing_strs[2].
            lunci = Constants.financing_strs[json.getInt("financing")];
        }
        return this;
    }

    /**
     * 获取融资轮次的下标
     *
     * @return
     */
    public int getLunciIndex() {
        // This is a linear search by equals. When lunci is null or matches no entry, the default 0
        // is returned, the same result as a match on the first entry.
        int index = 0;
        for (int i = 0; i < Constants.financing_strs.length; i++) {
            if (Constants.financing_strs[i].equals(lunci)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setLunci(String lunci) {
        this.lunci = lunci;
    }

    //定义为了跳转传递参数时用到的内容*****************************************************************************************************************
    protected CaseModel(Parcel in) {
        // Reads the strings in exactly the order writeToParcel writes them: name, time, info,
        // money, lunci.
        name = in.readString();
        time = in.readString();
        info = in.readString();
        money = in.readString();
        lunci = in.readString();
    }

    public static final Creator<CaseModel> CREATOR = new Creator<CaseModel>() {
        @Override
        public CaseModel createFromParcel(Parcel in) {
            return new CaseModel(in);
        }

        @Override
        public CaseModel[] newArray(int size) {
            return new CaseModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(time);
        dest.writeString(info);
        dest.writeString(money);
        dest.writeString(lunci);
    }
}
