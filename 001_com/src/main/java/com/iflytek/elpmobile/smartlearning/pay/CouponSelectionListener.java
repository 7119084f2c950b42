package com.iflytek.elpmobile.smartlearning.pay;

import com.iflytek.elpmobile.smartlearning.pay.coupon.CouponInfo;
import com.iflytek.elpmobile.smartlearning.pay.coupon.SelectionListener;

/** The voucher picked on the VIP purchase page: the amount to pay follows it. */
public class CouponSelectionListener implements SelectionListener {

    private final GetVipFragment fragment;

    public CouponSelectionListener(GetVipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCouponSelected(CouponInfo coupon) {
        fragment.mSelectedCouponInfo = coupon;
        fragment.setPayAmount();
    }
}
