package com.iflytek.elpmobile.smartlearning.ui.improvescore;

public class HeadBackListener {
    public HeadBackListener(TagCloudActivity arg0) {
    }
}
