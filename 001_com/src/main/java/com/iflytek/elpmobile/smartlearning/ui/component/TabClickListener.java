package com.iflytek.elpmobile.smartlearning.ui.component;

public class TabClickListener {
    public TabClickListener(TabScrollView arg0) {
    }
}
