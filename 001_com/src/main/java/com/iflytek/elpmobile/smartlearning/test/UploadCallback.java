package com.iflytek.elpmobile.smartlearning.test;

public class UploadCallback {
    public UploadCallback(TestActivity arg0) {
    }
}
