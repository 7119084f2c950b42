package com.iflytek.elpmobile.smartlearning.ui.fragment;

public class NavigatorClickListener {
    public NavigatorClickListener(SpitslotFragment arg0, int arg1) {
    }
}
