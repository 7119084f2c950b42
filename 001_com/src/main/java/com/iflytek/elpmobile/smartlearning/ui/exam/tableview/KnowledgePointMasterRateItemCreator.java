package com.iflytek.elpmobile.smartlearning.ui.exam.tableview;

import android.os.Parcel;

import android.os.Parcelable;

public class KnowledgePointMasterRateItemCreator implements Parcelable.Creator<KnowledgePointMasterRateAsymmetricItem> {

    @Override
    public KnowledgePointMasterRateAsymmetricItem createFromParcel(Parcel source) {
        return null;
    }

    @Override
    public KnowledgePointMasterRateAsymmetricItem[] newArray(int size) {
        return null;
    }
}
