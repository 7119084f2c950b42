package com.iflytek.elpmobile.smartlearning.ui.component;

public class ErrorPhoto {
    public String getPath() {
        return null;
    }
}
