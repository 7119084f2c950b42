package com.iflytek.elpmobile.framework.ui.widget;

// Written from its callers.
public class DialogUtils {

    public static class DialogListener {
    }

    public static void showConfirmDialog(com.iflytek.elpmobile.smartlearning.ui.shits.ShitsActivity arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, Object arg5, com.iflytek.elpmobile.smartlearning.ui.shits.BackDiscardHandler arg6) {
    }

    public static void showConfirmDialog(com.iflytek.elpmobile.smartlearning.ui.shits.ShitsActivity arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, com.iflytek.elpmobile.smartlearning.ui.shits.LeftCancelHandler arg5, com.iflytek.elpmobile.smartlearning.ui.shits.LeftDiscardHandler arg6) {
    }
}
