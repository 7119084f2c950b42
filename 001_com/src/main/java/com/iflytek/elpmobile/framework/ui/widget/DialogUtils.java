package com.iflytek.elpmobile.framework.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Two-button dialogs. showDialog hands each button's tap (with the button) to its listener, which
 * closes the dialog itself; showConfirmDialog closes the dialog and then runs the button's handler.
 */
public class DialogUtils {

    public interface DialogListener {
        void onClick(View v);
    }

    /** A confirm dialog button's action. */
    public interface CommandHandler {
        void commandHandler();
    }

    /** The dialog stays open after a tap until a listener dismisses it. */
    public static Dialog showDialog(Context context, String title, String positiveText, String negativeText,
                                    String message, final DialogListener positive, final DialogListener negative) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, null)
                .setNegativeButton(negativeText, null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                bind(dialog.getButton(DialogInterface.BUTTON_POSITIVE), positive);
                bind(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negative);
            }
        });
        dialog.show();
        return dialog;
    }

    private static void bind(View button, final DialogListener listener) {
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }
    }

    /** leftText / left on the left (cancel), rightText / right on the right (confirm). */
    public static void showConfirmDialog(Context context, String title, String leftText, String rightText,
                                         String message, final CommandHandler left, final CommandHandler right) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(leftText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (left != null) {
                            left.commandHandler();
                        }
                    }
                })
                .setPositiveButton(rightText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (right != null) {
                            right.commandHandler();
                        }
                    }
                })
                .show();
    }
}
