package com.iflytek.elpmobile.framework.ui.widget;

// Written from its callers.
public class CustomDialog {

    public interface DialogButtonListener {
    }

    public void dismiss() {
    }




    public static void show(com.iflytek.elpmobile.smartlearning.ui.PhotoErrorBookActivity arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, com.iflytek.elpmobile.framework.ui.widget.CustomDialog.DialogButtonListener arg5, com.iflytek.elpmobile.framework.ui.widget.CustomDialog.DialogButtonListener arg6) {
    }


    public static void showDialog(android.content.Context arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, com.iflytek.elpmobile.framework.ui.widget.CustomDialog.DialogButtonListener arg5, com.iflytek.elpmobile.framework.ui.widget.CustomDialog.DialogButtonListener arg6) {
    }

    public static void show(Object arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, com.iflytek.elpmobile.framework.ui.widget.CustomDialog.DialogButtonListener arg5, com.iflytek.elpmobile.framework.ui.widget.CustomDialog.DialogButtonListener arg6, com.iflytek.elpmobile.framework.ui.widget.CustomDialog.DialogButtonListener arg7) {
    }
}
