package com.iflytek.elpmobile.smartlearning.pay;

import android.os.Handler;

public class MessageHandler extends Handler {
    public MessageHandler(PayHistoryActivity arg0) {
    }
}
