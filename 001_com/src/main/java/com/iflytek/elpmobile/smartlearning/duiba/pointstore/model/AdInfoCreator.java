package com.iflytek.elpmobile.smartlearning.duiba.pointstore.model;

import android.os.Parcel;

import android.os.Parcelable;

public class AdInfoCreator implements Parcelable.Creator<AdInfo> {

    @Override
    public AdInfo createFromParcel(Parcel source) {
        return null;
    }

    @Override
    public AdInfo[] newArray(int size) {
        return null;
    }
}
