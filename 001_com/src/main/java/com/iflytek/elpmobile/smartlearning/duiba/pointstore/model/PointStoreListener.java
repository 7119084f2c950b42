package com.iflytek.elpmobile.smartlearning.duiba.pointstore.model;

public interface PointStoreListener {
    void onPointsLoaded(LevelInfo levelInfo);

    void onPointsLoadFailed(int errorCode, String errorDescription);
}
