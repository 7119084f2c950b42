package com.iflytek.elpmobile.smartlearning.pay.dialog;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public CloseClickListener(CouponDialog arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
