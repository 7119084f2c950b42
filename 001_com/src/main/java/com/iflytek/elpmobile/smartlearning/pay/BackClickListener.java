package com.iflytek.elpmobile.smartlearning.pay;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;

/** The header of the payment history: back closes it. */
public class BackClickListener implements HeadViewListener {

    private final PayHistoryActivity host;

    public BackClickListener(PayHistoryActivity host) {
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
