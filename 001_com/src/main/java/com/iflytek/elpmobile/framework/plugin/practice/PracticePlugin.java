package com.iflytek.elpmobile.framework.plugin.practice;

// Written from its callers.
public class PracticePlugin {

    public void launch(android.support.v4.app.FragmentActivity arg0) {
    }
}
