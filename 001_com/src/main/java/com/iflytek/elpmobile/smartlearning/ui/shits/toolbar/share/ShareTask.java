package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.share;

import com.iflytek.elpmobile.smartlearning.pay.PaySuccessShareActivity;

public class ShareTask {
    public void setCallback(PaySuccessShareActivity arg0) {
    }

    public void share(ShareParams arg0, boolean arg1) {
    }
}
