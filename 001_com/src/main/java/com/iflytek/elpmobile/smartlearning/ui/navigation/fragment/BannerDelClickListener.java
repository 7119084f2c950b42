package com.iflytek.elpmobile.smartlearning.ui.navigation.fragment;

public class BannerDelClickListener {
    public BannerDelClickListener(MainEnterFragment arg0) {
    }
}
