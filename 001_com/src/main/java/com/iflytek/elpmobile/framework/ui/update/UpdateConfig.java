package com.iflytek.elpmobile.framework.ui.update;

// Written from its callers.
public class UpdateConfig {

    public static Object getUpdateMode(android.support.v4.app.FragmentActivity arg0) {
        return null;
    }
}
