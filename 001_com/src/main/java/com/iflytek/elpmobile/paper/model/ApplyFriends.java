/*
 * Carries one friend request between Android components as a Parcelable: its sender, its receiver,
 * its status and content, and an optional nested DealInfo. The parcel constructor and
 * writeToParcel must handle the fields in the same order, because a Parcel records values by
 * position and not by name.
 */
package com.iflytek.elpmobile.paper.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 申请好友
 */

public class ApplyFriends implements Parcelable {
    private String id;
    private String sendUserId;
    private String sendUserName;
    private String receiveUserId;
    private String status;
    private String content;
    private String createTime;
    private String otherInfo;
    private String msgType;
    private DealInfo dealInfo;

    /**
     * Reads the fields in the exact order writeToParcel writes them. Adding a field means
     * inserting it at the same position in both methods.
     */
    protected ApplyFriends(Parcel in) {
        id = in.readString();
        sendUserId = in.readString();
        sendUserName = in.readString();
        receiveUserId = in.readString();
        status = in.readString();
        content = in.readString();
        createTime = in.readString();
        otherInfo = in.readString();
        msgType = in.readString();
        // Uses DealInfo's class loader so the nested Parcelable can be rebuilt. A null dealInfo
        // that was written comes back as null.
        dealInfo = in.readParcelable(DealInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(sendUserId);
        dest.writeString(sendUserName);
        dest.writeString(receiveUserId);
        dest.writeString(status);
        dest.writeString(content);
        dest.writeString(createTime);
        dest.writeString(otherInfo);
        dest.writeString(msgType);
        dest.writeParcelable(dealInfo, flags);
    }

    /**
     * The Android framework uses this factory to unparcel instances and to allocate typed arrays.
     */
    public static final Creator<ApplyFriends> CREATOR = new Creator<ApplyFriends>() {
        @Override
        public ApplyFriends createFromParcel(Parcel in) {
            return new ApplyFriends(in);
        }

        @Override
        public ApplyFriends[] newArray(int size) {
            return new ApplyFriends[size];
        }
    };
}
