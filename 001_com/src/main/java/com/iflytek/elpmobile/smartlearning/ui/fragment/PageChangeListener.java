package com.iflytek.elpmobile.smartlearning.ui.fragment;

public class PageChangeListener {
    public PageChangeListener(SpitslotFragment arg0) {
    }
}
