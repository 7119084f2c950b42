package com.iflytek.app.zxcorelib.widget;

// Written from its callers.
public class DialogHelper {

    public interface CommandHandler {
    }

    public interface OnCommandListener {
    }

    public interface ConfirmCallback {
    }



    public static void showDialog(android.content.Context arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, com.iflytek.app.zxcorelib.widget.DialogHelper.OnCommandListener arg5, com.iflytek.app.zxcorelib.widget.DialogHelper.OnCommandListener arg6, boolean arg7) {
    }




    public static void showDialog(Object arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, com.iflytek.app.zxcorelib.widget.DialogHelper.CommandHandler arg5, Object arg6) {
    }

    public static void showConfirmDialog(Object arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, Object arg5, Object arg6) {
    }
}
