package com.iflytek.elpmobile.framework.plugin.vip;

// Written from its callers.
public class VipPlugin {

    public static void launch(android.content.Context arg0) {
    }
}
