package com.iflytek.elpmobile.smartlearning.pay.coupon;

/** Told which voucher the user picked in the voucher grid (null when none). */
public interface SelectionListener {
    void onCouponSelected(CouponInfo coupon);
}
