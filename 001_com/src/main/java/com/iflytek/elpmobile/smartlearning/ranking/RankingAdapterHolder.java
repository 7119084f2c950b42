package com.iflytek.elpmobile.smartlearning.ranking;

import android.view.View;

import com.iflytek.elpmobile.study.ranking.RankPopupWindow;

/** The bubble under the title bar with the student's own rank (the study part's RankPopupWindow). */
public class RankingAdapterHolder {
    private final RankPopupWindow popupWindow;

    public RankingAdapterHolder(MissionRankingActivity activity) {
        popupWindow = new RankPopupWindow(activity);
    }

    public void showAt(View anchor, int xOffset, int yOffset) {
        popupWindow.showAt(anchor, xOffset, yOffset);
    }

    public void setData(int rank, String name, int score, int count) {
        popupWindow.show(rank, score, name, count);
    }
}
