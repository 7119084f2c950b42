package com.iflytek.elpmobile.smartlearning.pay;

import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo$VIPInfo;

/** The payment page keeps the end of the user's VIP time up to date. */
public class VipEndTimeCallback implements VipInfoCallback {

    private final PaymentActivity activity;

    public VipEndTimeCallback(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVipInfoLoaded(UserInfo$VIPInfo vipInfo) {
        if (vipInfo != null) {
            activity.mVipEndTime = vipInfo.vipEndTime;
        }
    }

    @Override
    public void onVipInfoRefreshed() {
        activity.mVipEndTime = UserInfo.getInstance().mVipInfo.vipEndTime;
    }
}
