package com.iflytek.elpmobile.framework.ui.widget;

// Written from its callers.
public class CustomDialog {

    public interface DialogButtonListener {
        /** The button was pressed (the dialog is closed already). */
        void commandHandler();
    }

    public void dismiss() {
    }




    public static void show(com.iflytek.elpmobile.smartlearning.ui.PhotoErrorBookActivity arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, com.iflytek.elpmobile.framework.ui.widget.CustomDialog.DialogButtonListener arg5, com.iflytek.elpmobile.framework.ui.widget.CustomDialog.DialogButtonListener arg6) {
    }


    public static void showDialog(android.content.Context arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, com.iflytek.elpmobile.framework.ui.widget.CustomDialog.DialogButtonListener arg5, com.iflytek.elpmobile.framework.ui.widget.CustomDialog.DialogButtonListener arg6) {
    }

    public static void show(Object arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, com.iflytek.elpmobile.framework.ui.widget.CustomDialog.DialogButtonListener arg5, com.iflytek.elpmobile.framework.ui.widget.CustomDialog.DialogButtonListener arg6, com.iflytek.elpmobile.framework.ui.widget.CustomDialog.DialogButtonListener arg7) {
    }

    /**
     * A message dialog with a title and two buttons (the first on the left); each button closes the dialog and
     * then calls its listener (null: nothing). dayMode is the study pages' day/night setting; the dialog is the
     * system's, the same in both.
     */
    public static void show(android.content.Context context, String title, String firstText, String secondText,
            String message, boolean dayMode, DialogButtonListener firstListener, DialogButtonListener secondListener) {
        showTwoButtons(context, title, firstText, secondText, message, firstListener, secondListener, true);
    }

    /** As above; cancelable: whether the back key / a tap outside may close the dialog without a button. */
    public static void show(android.content.Context context, String title, String firstText, String secondText,
            String message, DialogButtonListener firstListener, DialogButtonListener secondListener, boolean cancelable) {
        showTwoButtons(context, title, firstText, secondText, message, firstListener, secondListener, cancelable);
    }

    private static void showTwoButtons(android.content.Context context, String title, String firstText, String secondText,
            String message, final DialogButtonListener firstListener, final DialogButtonListener secondListener,
            boolean cancelable) {
        new android.app.AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setNegativeButton(firstText, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        if (firstListener != null) {
                            firstListener.commandHandler();
                        }
                    }
                })
                .setPositiveButton(secondText, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        if (secondListener != null) {
                            secondListener.commandHandler();
                        }
                    }
                })
                .show();
    }
}
