package com.iflytek.elpmobile.smartlearning.parent;

public class SendSmsClickListener {
    public SendSmsClickListener(MyParentActivity arg0) {
    }
}
