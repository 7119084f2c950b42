package com.iflytek.elpmobile.smartlearning.pay;

import android.os.Handler;

public class VipHandler extends Handler {
    public VipHandler(GetVipFragment arg0) {
    }
}
