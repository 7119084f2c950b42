package com.iflytek.elpmobile.smartlearning.pay.dialog;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {
    public ActionClickListener(CouponDialog arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
