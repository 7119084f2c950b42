package com.iflytek.elpmobile.smartlearning.pay;

import android.view.View;

public class PayTypeClickListener implements View.OnClickListener {
    public PayTypeClickListener(GetVipFragment arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
