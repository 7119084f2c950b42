package com.iflytek.elpmobile.smartlearning.pointstore.view.slidebanner;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds ads from parcels. */
public class AdInfoCreator implements Parcelable.Creator<AdInfo> {
    @Override
    public AdInfo createFromParcel(Parcel source) {
        return new AdInfo(source);
    }

    @Override
    public AdInfo[] newArray(int size) {
        return new AdInfo[size];
    }
}
