package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import android.view.View;


/** The back button of the improve-score page: closes its screen. */
public class HeadViewListener implements com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener {

    private final ImproveScoreFragment host;

    public HeadViewListener(ImproveScoreFragment host) {
        this.host = host;
    }

    @Override
    public void onLeftViewClick() {
        if (host.getActivity() != null) {
            host.getActivity().finish();
        }
    }

    @Override
    public void onRightViewClick(View rightView, View rightText) {
    }
}
