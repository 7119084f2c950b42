package com.iflytek.elpmobile.smartlearning.ui.study;

public class MaterialScrollView {
    public void scrollTo(int arg0, int arg1) {
    }

    public int getScrollY() {
        return 0;
    }

    public void setScrollChangeListener(MaterialQtView arg0) {
    }

    public int getScrollX() {
        return 0;
    }
}
