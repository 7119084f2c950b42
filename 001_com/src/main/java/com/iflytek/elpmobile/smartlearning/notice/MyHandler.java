package com.iflytek.elpmobile.smartlearning.notice;

import android.os.Handler;

public class MyHandler extends Handler {
    public MyHandler(NoticeDetailActivity arg0) {
    }
}
