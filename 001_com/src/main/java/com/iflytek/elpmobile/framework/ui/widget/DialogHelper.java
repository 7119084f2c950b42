package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;

/**
 * Confirmation and notice dialogs (CustomDialog) whose listeners get the dialog itself.
 */
public class DialogHelper {

    public interface DialogHelperConfirmListener {
        void onConfirm(CustomDialog dialog);
    }

    public interface DialogHelperCancelListener {
        void onCancel(CustomDialog dialog);
    }

    /** The single button of a notice. */
    public interface CommandCallback {
        void commandHandler();
    }

    /** Cancel on the left, confirm on the right. */
    public static void show(Context context, String title, String cancelText, String confirmText, String message,
                            final DialogHelperCancelListener cancelListener,
                            final DialogHelperConfirmListener confirmListener) {
        CustomDialog.create(context, title, message, cancelText, new CustomDialog.ButtonAction() {
            @Override
            public void onClick(CustomDialog dialog) {
                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                }
            }
        }, confirmText, new CustomDialog.ButtonAction() {
            @Override
            public void onClick(CustomDialog dialog) {
                if (confirmListener != null) {
                    confirmListener.onConfirm(dialog);
                }
            }
        }, true);
    }

    /** A notice with one button. */
    public static void showDialog(Context context, String title, String message, String buttonText,
                                  final CommandCallback callback) {
        CustomDialog.create(context, title, message, null, null, buttonText, new CustomDialog.ButtonAction() {
            @Override
            public void onClick(CustomDialog dialog) {
                if (callback != null) {
                    callback.commandHandler();
                }
            }
        }, true);
    }
}
