package com.iflytek.elpmobile.smartlearning.ui.community.widget;

public class LayoutParams {
    public void setMargins(int arg0, int arg1, int arg2, int arg3) {
    }

    public Object width;

    public Object height;
}
