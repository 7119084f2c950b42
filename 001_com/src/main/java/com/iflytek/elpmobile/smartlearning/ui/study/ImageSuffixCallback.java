package com.iflytek.elpmobile.smartlearning.ui.study;

public class ImageSuffixCallback {
    public ImageSuffixCallback(SummaryStudyActivity arg0) {
    }
}
