package com.iflytek.elpmobile.smartlearning.pay;

import com.iflytek.elpmobile.smartlearning.ui.VipStatusCallback;
import com.iflytek.elpmobile.smartlearning.ui.exam.VipInfoCallback;

public class VipInfoManager {
    public static VipInfoManager getInstance() {
        return null;
    }
    public void requestVipInfo(boolean arg0, VipInfoCallback arg1) {
    }

    public void requestVipStatus(boolean arg0, VipStatusCallback arg1) {
    }

    public void requestVipInfo(boolean arg0, VipEndTimeCallback arg1) {
    }

    public void refreshVipInfo(boolean arg0, TrialRefreshCallback arg1) {
    }

    public void refreshVipInfo(boolean arg0, Object arg1) {
    }

    public void refresh(boolean arg0, Object arg1) {
    }

    public void requestVipInfo(boolean arg0, PaySuccessActivity arg1) {
    }
}
