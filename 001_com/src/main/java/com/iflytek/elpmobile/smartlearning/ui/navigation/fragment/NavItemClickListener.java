package com.iflytek.elpmobile.smartlearning.ui.navigation.fragment;

public class NavItemClickListener {
    public NavItemClickListener(MainEnterFragment arg0) {
    }
}
