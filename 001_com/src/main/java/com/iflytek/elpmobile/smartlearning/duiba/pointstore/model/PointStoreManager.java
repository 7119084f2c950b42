package com.iflytek.elpmobile.smartlearning.duiba.pointstore.model;

import com.iflytek.elpmobile.smartlearning.ui.score.ScoreActivity;

public class PointStoreManager {
    public static PointStoreManager getInstance() {
        return null;
    }
    public void requestPoints(ScoreActivity arg0) {
    }
}
