package com.iflytek.elpmobile.smartlearning.ui.exam.tableview;

import android.os.Parcel;

import android.os.Parcelable;

public class KnowledgePointItemCreator implements Parcelable.Creator<KnowledgePointAsymmetricItem> {

    @Override
    public KnowledgePointAsymmetricItem createFromParcel(Parcel source) {
        return null;
    }

    @Override
    public KnowledgePointAsymmetricItem[] newArray(int size) {
        return null;
    }
}
