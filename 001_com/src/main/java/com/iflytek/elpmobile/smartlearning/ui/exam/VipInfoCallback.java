package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.view.View;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo$VIPInfo;

public class VipInfoCallback {
    public VipInfoCallback(ExamFragment arg0) {
    }
    public void onVipInfoLoaded(UserInfo$VIPInfo vipInfo) {
    }

    public void onVipInfoRefreshed() {
    }
}
