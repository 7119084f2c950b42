package com.iflytek.elpmobile.smartlearning.pay;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;

/** The header of the payment screen: back closes it. */
public class HeadViewClickListener implements HeadViewListener {

    private final PaymentActivity host;

    public HeadViewClickListener(PaymentActivity host) {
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
