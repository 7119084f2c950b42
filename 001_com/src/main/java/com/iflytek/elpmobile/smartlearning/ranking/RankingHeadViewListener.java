package com.iflytek.elpmobile.smartlearning.ranking;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;

/** The ranking header: back closes the screen, the right button shows the user's own rank. */
public class RankingHeadViewListener implements HeadViewListener {

    private final MissionRankingActivity host;

    public RankingHeadViewListener(MissionRankingActivity host) {
        this.host = host;
    }

    @Override
    public void onLeftViewClick() {
        host.finish();
    }

    @Override
    public void onRightViewClick(View rightView, View rightText) {
        host.showSelfRanking();
    }
}
