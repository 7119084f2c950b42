package com.iflytek.elpmobile.smartlearning.pointstore.model;

import java.util.ArrayList;

public interface PointsDetailCallback {
    void onDetailsLoaded(ArrayList<PointsDetailRecord> records, int total);

    void onDetailsLoadFailed();
}
