package com.iflytek.elpmobile.framework.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 确认对话框：标题、内容和左右两个按钮，按下按钮时关闭对话框并执行对应的 CommandHandler（可为 null）。
 */
public final class ConfirmDialog {

    /** 按钮被按下时执行 */
    public interface CommandHandler {
        void commandHandler();
    }

    /** The same button handler under the name some pages use. */
    public interface OnCommandListener extends CommandHandler {
    }

    private ConfirmDialog() {
    }

    /** 只有“确定”按钮的提示 */
    public static void show(Context context, String message) {
        showAlert(context, message, "确定", null);
    }

    public static void showAlert(Context context, String message, String buttonText, CommandHandler handler) {
        build(context, true, null, null, buttonText, message, null, handler, true);
    }

    public static void show(Context context, String title, String leftText, String rightText, String message,
                            CommandHandler leftHandler, CommandHandler rightHandler) {
        build(context, true, title, leftText, rightText, message, leftHandler, rightHandler, true);
    }

    public static void show(Context context, String title, String leftText, String rightText, String message,
                            CommandHandler leftHandler, CommandHandler rightHandler, boolean cancelable) {
        build(context, true, title, leftText, rightText, message, leftHandler, rightHandler, cancelable);
    }

    /** dismissListener 在对话框关闭时执行（按钮关闭之后也会执行） */
    public static void show(Context context, String title, String leftText, String rightText, String message,
                            CommandHandler leftHandler, CommandHandler rightHandler,
                            DialogInterface.OnDismissListener dismissListener) {
        AlertDialog dialog = build(context, true, title, leftText, rightText, message, leftHandler, rightHandler, true);
        if (dialog != null) {
            dialog.setOnDismissListener(dismissListener);
        }
    }

    /** dayMode 为 false 时用深色（夜间）样式 */
    public static void show(Context context, String title, String leftText, String rightText, String message,
                            boolean dayMode, CommandHandler leftHandler, CommandHandler rightHandler) {
        build(context, dayMode, title, leftText, rightText, message, leftHandler, rightHandler, true);
    }

    public static void showConfirm(Context context, String title, String leftText, String rightText, String message,
                                   CommandHandler leftHandler, CommandHandler rightHandler) {
        show(context, title, leftText, rightText, message, leftHandler, rightHandler);
    }

    public static void showConfirmDialog(Context context, String title, String leftText, String rightText,
                                         String message, CommandHandler leftHandler, CommandHandler rightHandler) {
        show(context, title, leftText, rightText, message, leftHandler, rightHandler);
    }

    public static void showDialog(Context context, String title, String leftText, String rightText, String message,
                                  CommandHandler leftHandler, CommandHandler rightHandler, boolean cancelable) {
        show(context, title, leftText, rightText, message, leftHandler, rightHandler, cancelable);
    }

    private static AlertDialog build(Context context, boolean dayMode, String title, String leftText, String rightText,
                              String message, final CommandHandler leftHandler, final CommandHandler rightHandler,
                              boolean cancelable) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                dayMode ? AlertDialog.THEME_DEVICE_DEFAULT_LIGHT : AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        if (!TextUtils.isEmpty(leftText)) {
            builder.setNegativeButton(leftText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (leftHandler != null) {
                        leftHandler.commandHandler();
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(rightText)) {
            builder.setPositiveButton(rightText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (rightHandler != null) {
                        rightHandler.commandHandler();
                    }
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
