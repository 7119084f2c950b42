package com.iflytek.elpmobile.smartlearning.pay;

import com.iflytek.elpmobile.smartlearning.common.model.UserInfo$VIPInfo;

/** The trial page asks for fresh VIP info before trials are offered; nothing of it is shown there. */
public class TrialRefreshCallback implements VipInfoCallback {

    private final GetTrialFragment fragment;

    public TrialRefreshCallback(GetTrialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVipInfoLoaded(UserInfo$VIPInfo vipInfo) {
    }

    @Override
    public void onVipInfoRefreshed() {
    }
}
