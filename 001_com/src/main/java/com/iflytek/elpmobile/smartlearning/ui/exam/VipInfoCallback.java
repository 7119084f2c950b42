package com.iflytek.elpmobile.smartlearning.ui.exam;

import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo$VIPInfo;

/** The exam page keeps whether the user is VIP up to date with the fetched VIP info. */
public class VipInfoCallback implements com.iflytek.elpmobile.smartlearning.pay.VipInfoCallback {

    private final ExamFragment fragment;

    public VipInfoCallback(ExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVipInfoLoaded(UserInfo$VIPInfo vipInfo) {
        fragment.mIsVip = UserInfo.getInstance().isVip();
    }

    @Override
    public void onVipInfoRefreshed() {
        fragment.mIsVip = UserInfo.getInstance().isVip();
    }
}
