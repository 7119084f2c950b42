package com.iflytek.elpmobile.paper.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A subject of the exam/homework history lists (code and name); Parcelable, because the subject
 * list goes to the homework fragment in its arguments.
 */
public class HomeSubjectInfo implements Parcelable {

    private String code;
    private String name;

    public HomeSubjectInfo() {
    }

    protected HomeSubjectInfo(Parcel in) {
        code = in.readString();
        name = in.readString();
    }

    public static final Creator<HomeSubjectInfo> CREATOR = new Creator<HomeSubjectInfo>() {
        @Override
        public HomeSubjectInfo createFromParcel(Parcel in) {
            return new HomeSubjectInfo(in);
        }

        @Override
        public HomeSubjectInfo[] newArray(int size) {
            return new HomeSubjectInfo[size];
        }
    };

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setCode(String arg0) {
        this.code = arg0;
    }

    public void setName(String arg0) {
        this.name = arg0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }
}
