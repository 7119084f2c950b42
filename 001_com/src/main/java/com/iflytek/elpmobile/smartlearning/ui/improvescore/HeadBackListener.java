package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;

/** The back button of the keyword cloud: closes it. */
public class HeadBackListener implements HeadViewListener {

    private final TagCloudActivity host;

    public HeadBackListener(TagCloudActivity host) {
        this.host = host;
    }

    @Override
    public void onLeftViewClick() {
        host.finish();
    }

    @Override
    public void onRightViewClick(View rightView, View rightText) {
    }
}
