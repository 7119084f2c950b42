package com.iflytek.elpmobile.smartlearning.pay.dialog;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.pay.PaymentActivity;

/** The coupon pop-up's button: a shown trial card takes and activates the trial, a voucher opens the purchase; the
 *  pop-up then closes (as the paper part's copy of this pop-up does). */
public class ActionClickListener implements View.OnClickListener {
    private final CouponDialog dialog;

    public ActionClickListener(CouponDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.trialCard.getVisibility() == View.VISIBLE) {
            PaymentActivity.launchTrialAndActivate(dialog, "FROM_COUPON_DIALOG", dialog.trialInfo);
        } else {
            PaymentActivity.launch(dialog, "FROM_COUPON_DIALOG", 0);
        }
        dialog.finish();
    }
}
