package com.iflytek.elpmobile.smartlearning.pay;

import com.iflytek.elpmobile.smartlearning.common.model.UserInfo$VIPInfo;

/** Told the user's VIP info (see VipInfoManager): when it was asked for, or after a refresh. */
public interface VipInfoCallback {

    void onVipInfoLoaded(UserInfo$VIPInfo vipInfo);

    void onVipInfoRefreshed();
}
