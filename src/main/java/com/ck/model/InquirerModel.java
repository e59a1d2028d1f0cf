/*
 * Holds an inquirer's profile of eleven strings and two area ids, read from JSON by parseJson and
 * passed between screens as a Parcelable. parseJson copies each key only when it is present, so a
 * reused object keeps earlier values for keys the new JSON lacks. The Parcel constructor and
 * writeToParcel handle the thirteen fields in the same order. That order is the only thing that
 * links written values to fields.
 */
package com.ck.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ck.utils.Json;

/**
 * 背调员（尽职调查人）资料
 */
public class InquirerModel extends BaseModel implements Parcelable {
    public String name;
    public String mobile;
    public String email;
    public String address;
    public String company;
    public String title;
    /**
     * areaId and jobAreadid are ints, so when their keys are absent they stay 0 on a new object
     * rather than null.
     */
    public int areaId;
    public int jobAreadid;
    public String jobmobile;
    public String startDate;
    public String endDate;
    public String idPhotos;
    public String jobPhotos;

    public InquirerModel() {
    }

    /**
     * 解析json数据
     *
     * @param json
     */
    @Override
    public InquirerModel parseJson(Json json) {
        // Each step is guarded by json.has, so a JSON without a key neither clears nor overwrites
        // the matching field.
        if (json.has("name")) {
            name = json.getString("name");
        }
        if (json.has("mobile")) {
            mobile = json.getString("mobile");
        }
        // The JSON key is mail, not email; its value is stored in email.
        if (json.has("mail")) {
            email = json.getString("mail");
        }
        if (json.has("address")) {
            address = json.getString("address");
        }
        if (json.has("company")) {
            company = json.getString("company");
        }
        if (json.has("title")) {
            title = json.getString("title");
        }
        if (json.has("areaId")) {
            areaId = json.getInt("areaId");
        }
        // Key casing differs from the fields: jobAreaId fills jobAreadid and jobMobile fills
        // jobmobile.
        if (json.has("jobAreaId")) {
            jobAreadid = json.getInt("jobAreaId");
        }
        if (json.has("jobMobile")) {
            jobmobile = json.getString("jobMobile");
        }
        if (json.has("startDate")) {
            startDate = json.getString("startDate");
        }
        if (json.has("endDate")) {
            endDate = json.getString("endDate");
        }
        // idPhotos and jobPhotos are each kept as a single string exactly as the JSON gives it;
        // this class does no splitting.
        if (json.has("idPhotos")) {
            idPhotos = json.getString("idPhotos");
        }
        if (json.has("jobPhotos")) {
            jobPhotos = json.getString("jobPhotos");
        }
        // Returns this, so parseJson can be chained after new InquirerModel().
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAreaId() {
        return areaId;
    }

    public int getJobAreadid() {
        return jobAreadid;
    }

    public void setJobAreadid(int jobAreadid) {
        this.jobAreadid = jobAreadid;
    }

    public String getJobmobile() {
        return jobmobile;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getIdPhotos() {
        return idPhotos;
    }

    public void setIdPhotos(String idPhotos) {
        this.idPhotos = idPhotos;
    }

    public String getJobPhotos() {
        return jobPhotos;
    }

    public void setJobPhotos(String jobPhotos) {
        this.jobPhotos = jobPhotos;
    }

    //定义为了跳转传递参数时用到的内容*****************************************************************************************************************
    protected InquirerModel(Parcel in) {
        // The read order is six strings, two ints, then five strings, matching writeToParcel.
        // Reading an int where a string was written would shift every later field.
        name = in.readString();
        mobile = in.readString();
        email = in.readString();
        address = in.readString();
        company = in.readString();
        title = in.readString();
        areaId = in.readInt();
        jobAreadid = in.readInt();
        jobmobile = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        idPhotos = in.readString();
        jobPhotos = in.readString();
    }

    public static final Creator<InquirerModel> CREATOR = new Creator<InquirerModel>() {
        @Override
        public InquirerModel createFromParcel(Parcel in) {
            return new InquirerModel(in);
        }

        @Override
        public InquirerModel[] newArray(int size) {
            return new InquirerModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keeps the same order as the Parcel constructor, so a new field must be added at the same
        // spot in both.
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeString(address);
        dest.writeString(company);
        dest.writeString(title);
        dest.writeInt(areaId);
        dest.writeInt(jobAreadid);
        dest.writeString(jobmobile);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(idPhotos);
        dest.writeString(jobPhotos);
    }
}
