package com.iflytek.elpmobile.smartlearning.pointstore.model;

import android.view.View;
import java.util.ArrayList;

public interface PointsScoreCallback {
    void onQueryScoreDetailSuc(ScoreDetail scoreDetail);

    void onQueryScoreDetailFailed(int errCode, String content);
}
