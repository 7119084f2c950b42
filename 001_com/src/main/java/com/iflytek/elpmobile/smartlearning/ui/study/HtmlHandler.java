package com.iflytek.elpmobile.smartlearning.ui.study;

import android.os.Handler;

public class HtmlHandler extends Handler {
    public HtmlHandler(HtmlTextView arg0) {
    }
}
