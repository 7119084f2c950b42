package com.iflytek.elpmobile.smartlearning.pk;

public class ShareResultCallback {
    public ShareResultCallback(PKResultActivity arg0) {
    }
}
