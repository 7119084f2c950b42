package com.iflytek.elpmobile.smartlearning.pay;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;

/** The header of the payment help: back closes it. */
public class HeadBackListener implements HeadViewListener {

    private final PayHelpActivity host;

    public HeadBackListener(PayHelpActivity host) {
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
