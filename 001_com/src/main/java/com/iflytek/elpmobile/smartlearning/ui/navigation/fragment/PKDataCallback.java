package com.iflytek.elpmobile.smartlearning.ui.navigation.fragment;

public class PKDataCallback {
    public PKDataCallback(MainEnterFragment arg0) {
    }
}
