package com.iflytek.elpmobile.smartlearning.pay;

import android.view.View;

public class ProductClickListener implements View.OnClickListener {
    public ProductClickListener(GetVipFragment arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
