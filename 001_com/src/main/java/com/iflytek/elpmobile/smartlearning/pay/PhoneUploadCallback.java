package com.iflytek.elpmobile.smartlearning.pay;

public class PhoneUploadCallback {
    public PhoneUploadCallback(PayHelpActivity arg0, String arg1) {
    }
}
