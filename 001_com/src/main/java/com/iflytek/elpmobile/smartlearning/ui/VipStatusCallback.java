package com.iflytek.elpmobile.smartlearning.ui;

import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo$VIPInfo;
import com.iflytek.elpmobile.smartlearning.pay.VipInfoCallback;

/** The exam list keeps whether the user is VIP up to date with the fetched VIP info. */
public class VipStatusCallback implements VipInfoCallback {

    private final ExamActivity activity;

    public VipStatusCallback(ExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVipInfoLoaded(UserInfo$VIPInfo vipInfo) {
        activity.vip = UserInfo.getInstance().isVip();
    }

    @Override
    public void onVipInfoRefreshed() {
        activity.vip = UserInfo.getInstance().isVip();
    }
}
