package com.iflytek.elpmobile.smartlearning.ui.study;

public class ImageClickCallback {
    public void onImageClick(String arg0) {
    }
}
