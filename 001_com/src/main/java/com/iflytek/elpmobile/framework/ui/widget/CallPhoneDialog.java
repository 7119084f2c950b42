package com.iflytek.elpmobile.framework.ui.widget;

// Written from its callers.
public class CallPhoneDialog {

    public CallPhoneDialog(android.content.Context arg0, java.lang.String arg1) {
    }

    public CallPhoneDialog(android.content.Context arg0) {
    }

    public CallPhoneDialog() {
    }

    public static Object show() {
        return null;
    }
}
