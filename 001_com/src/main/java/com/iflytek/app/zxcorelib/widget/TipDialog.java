package com.iflytek.app.zxcorelib.widget;

// Written from its callers.
public class TipDialog {

    public static void show(android.content.Context arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, Object arg4) {
    }
}
