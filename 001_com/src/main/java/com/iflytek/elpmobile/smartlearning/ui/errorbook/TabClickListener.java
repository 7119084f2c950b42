package com.iflytek.elpmobile.smartlearning.ui.errorbook;

public class TabClickListener {
    public TabClickListener(TabViewPager arg0) {
    }
}
