package com.iflytek.app.zxcorelib.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Two-button confirmation dialogs (cancel on the left, confirm on the right). A button closes the
 * dialog and then runs its handler (null: nothing but the closing).
 */
public class DialogHelper {

    public interface CommandHandler {
        void commandHandler();
    }

    public interface OnCommandListener extends CommandHandler {
    }

    public interface ConfirmCallback extends CommandHandler {
    }

    public static void showDialog(Context context, String title, String cancelText, String confirmText, String message,
                                  CommandHandler cancel, CommandHandler confirm) {
        showDialog(context, title, cancelText, confirmText, message, cancel, confirm, true);
    }

    /** cancelable: whether back / a tap outside may close the dialog without a button. */
    public static void showDialog(Context context, String title, String cancelText, String confirmText, String message,
                                  final CommandHandler cancel, final CommandHandler confirm, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancel != null) {
                            cancel.commandHandler();
                        }
                    }
                })
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (confirm != null) {
                            confirm.commandHandler();
                        }
                    }
                })
                .show();
    }

    public static void showConfirmDialog(Context context, String title, String cancelText, String confirmText,
                                         String message, CommandHandler cancel, CommandHandler confirm) {
        showDialog(context, title, cancelText, confirmText, message, cancel, confirm, true);
    }
}
