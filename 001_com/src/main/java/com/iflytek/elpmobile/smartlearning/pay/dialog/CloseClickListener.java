package com.iflytek.elpmobile.smartlearning.pay.dialog;

import android.view.View;

/** The coupon pop-up's close mark: it closes. */
public class CloseClickListener implements View.OnClickListener {
    private final CouponDialog dialog;

    public CloseClickListener(CouponDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.finish();
    }
}
