package com.iflytek.elpmobile.framework.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * A message dialog with a title and one or two buttons (the first on the left). A button closes the
 * dialog and then calls its listener (null: nothing happens but the closing).
 */
public class CustomDialog {

    public interface DialogButtonListener {
        /** The button was pressed (the dialog is closed already). */
        void commandHandler();
    }

    /** A button's action with the dialog it belongs to (for DialogHelper's listeners). */
    interface ButtonAction {
        void onClick(CustomDialog dialog);
    }

    private final AlertDialog dialog;

    private CustomDialog(Context context, String title, String message, String firstText, final ButtonAction first,
                         String secondText, final ButtonAction second, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        if (!TextUtils.isEmpty(firstText)) {
            builder.setNegativeButton(firstText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (first != null) {
                        first.onClick(CustomDialog.this);
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(secondText)) {
            builder.setPositiveButton(secondText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (second != null) {
                        second.onClick(CustomDialog.this);
                    }
                }
            });
        }
        dialog = builder.create();
    }

    /** Builds and shows a dialog; either button may be left out (null text). */
    static CustomDialog create(Context context, String title, String message, String firstText, ButtonAction first,
                               String secondText, ButtonAction second, boolean cancelable) {
        CustomDialog customDialog = new CustomDialog(context, title, message, firstText, first, secondText, second,
                cancelable);
        customDialog.dialog.show();
        return customDialog;
    }

    private static ButtonAction action(final DialogButtonListener listener) {
        return listener == null ? null : new ButtonAction() {
            @Override
            public void onClick(CustomDialog dialog) {
                listener.commandHandler();
            }
        };
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void show(Context context, String title, String firstText, String secondText, String message,
                            DialogButtonListener firstListener, DialogButtonListener secondListener) {
        create(context, title, message, firstText, action(firstListener), secondText, action(secondListener), true);
    }

    /**
     * dayMode is the study pages' day/night setting; the dialog is the system's, the same in both.
     */
    public static void show(Context context, String title, String firstText, String secondText, String message,
                            boolean dayMode, DialogButtonListener firstListener, DialogButtonListener secondListener) {
        show(context, title, firstText, secondText, message, firstListener, secondListener);
    }

    /** cancelable: whether the back key / a tap outside may close the dialog without a button. */
    public static void show(Context context, String title, String firstText, String secondText, String message,
                            DialogButtonListener firstListener, DialogButtonListener secondListener, boolean cancelable) {
        create(context, title, message, firstText, action(firstListener), secondText, action(secondListener),
                cancelable);
    }

    public static void showDialog(Context context, String title, String firstText, String secondText, String message,
                                  DialogButtonListener firstListener, DialogButtonListener secondListener) {
        show(context, title, firstText, secondText, message, firstListener, secondListener);
    }
}
