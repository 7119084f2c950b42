package com.iflytek.elpmobile.smartlearning.ui.component;

public class ErrorPhoto {
    private String path;

    public String getPath() {
        return path;
    }
}
