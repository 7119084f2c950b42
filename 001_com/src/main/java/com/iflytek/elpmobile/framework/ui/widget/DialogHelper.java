package com.iflytek.elpmobile.framework.ui.widget;

// Written from its callers.
public class DialogHelper {

    public interface DialogHelperConfirmListener {
    }

    public interface DialogHelperCancelListener {
    }

    public interface CommandCallback {
    }

    public static void show(Object arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, Object arg5, Object arg6) {
    }

    public static void showDialog(android.content.Context arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, com.iflytek.elpmobile.framework.ui.widget.DialogHelper.CommandCallback arg4) {
    }
}
