/*
 * Carries who handled a request, when, and with what result, as a Parcelable of four strings.
 * ApplyFriends nests it. The read order in the parcel constructor must match the write order in
 * writeToParcel.
 */
package com.iflytek.elpmobile.paper.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 已/拒绝等信息
 */

public class DealInfo implements Parcelable {
    private String dealUserId;
    private String dealUserName;
    private String dealTime;
    private String dealResult;

    /**
     * Reads the strings in the same order writeToParcel writes them, which is dealUserId,
     * dealUserName, dealTime, dealResult.
     */
    protected DealInfo(Parcel in) {
        dealUserId = in.readString();
        dealUserName = in.readString();
        dealTime = in.readString();
        dealResult = in.readString();
    }

    public static final Creator<DealInfo> CREATOR = new Creator<DealInfo>() {
        @Override
        public DealInfo createFromParcel(Parcel in) {
            return new DealInfo(in);
        }

        @Override
        public DealInfo[] newArray(int size) {
            return new DealInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dealUserId);
        dest.writeString(dealUserName);
        dest.writeString(dealTime);
        dest.writeString(dealResult);
    }
}
