package com.iflytek.elpmobile.smartlearning.ranking;

import android.view.View;

public class RankingAdapterHolder {
    public RankingAdapterHolder(MissionRankingActivity arg0) {
    }

    public void showAt(View arg0, int arg1, int arg2) {
    }
    public void setData(Object arg0, Object arg1, Object arg2, Object arg3) {
    }
}
