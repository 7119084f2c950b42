package com.iflytek.elpmobile.framework.ui.widget;

// Written from its callers.
public class DialogUtils {

    public interface DialogListener {
    }

    public static void showConfirmDialog(com.iflytek.elpmobile.smartlearning.ui.shits.ShitsActivity arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, com.iflytek.elpmobile.smartlearning.ui.shits.LeftCancelHandler arg5, Object arg6) {
    }

    public static android.app.Dialog showDialog(android.content.Context arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, com.iflytek.elpmobile.framework.ui.widget.DialogUtils.DialogListener arg5, com.iflytek.elpmobile.framework.ui.widget.DialogUtils.DialogListener arg6) {
        return null;
    }
}
