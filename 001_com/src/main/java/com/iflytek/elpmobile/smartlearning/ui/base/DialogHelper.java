package com.iflytek.elpmobile.smartlearning.ui.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Simple message and confirm dialogs of the older screens. A null listener just closes the
 * dialog.
 */
public class DialogHelper {

    /**
     * A message with a single button.
     */
    public static void showNotice(Context context, String message, String buttonText) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(buttonText, null)
                .show();
    }

    /**
     * Two buttons; the left one runs leftListener, the right one rightListener.
     */
    public static void showConfirmDialog(Context context, String title, String leftText, String rightText,
                                         String message, DialogInterface.OnClickListener leftListener,
                                         DialogInterface.OnClickListener rightListener) {
        build(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, title, leftText, rightText, message,
                leftListener, rightListener).show();
    }

    /**
     * Two buttons in the day or night theme; the right button (rightText) confirms, the left one
     * (leftText) cancels. The dialog cannot be dismissed without choosing.
     */
    public static void showConfirmDialog(Context context, String title, String leftText, String rightText,
                                         String message, boolean dayMode,
                                         DialogInterface.OnClickListener confirmListener,
                                         DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = build(context, dayMode ? AlertDialog.THEME_DEVICE_DEFAULT_LIGHT
                : AlertDialog.THEME_DEVICE_DEFAULT_DARK, title, leftText, rightText, message, cancelListener, confirmListener);
        builder.setCancelable(false);
        builder.show();
    }

    public static void showThemedConfirmDialog(Context context, String title, String leftText, String rightText,
                                               String message, boolean dayMode,
                                               DialogInterface.OnClickListener confirmListener,
                                               DialogInterface.OnClickListener cancelListener) {
        showConfirmDialog(context, title, leftText, rightText, message, dayMode, confirmListener, cancelListener);
    }

    public static void showDialog(Context context, String title, String leftText, String rightText,
                                  String message, DialogInterface.OnClickListener leftListener,
                                  DialogInterface.OnClickListener rightListener) {
        showConfirmDialog(context, title, TextUtils.isEmpty(leftText) ? "取消" : leftText,
                TextUtils.isEmpty(rightText) ? "确定" : rightText, message, leftListener, rightListener);
    }

    /**
     * Two choices that must be answered: the left one runs leftListener, the right one
     * rightListener.
     */
    public static void showChoice(Context context, String title, String leftText, String rightText,
                                  String message, DialogInterface.OnClickListener leftListener,
                                  DialogInterface.OnClickListener rightListener) {
        AlertDialog.Builder builder = build(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, title, leftText,
                rightText, message, leftListener, rightListener);
        builder.setCancelable(false);
        builder.show();
    }

    private static AlertDialog.Builder build(Context context, int theme, String title, String leftText,
                                             String rightText, String message,
                                             DialogInterface.OnClickListener leftListener,
                                             DialogInterface.OnClickListener rightListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, theme);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setNegativeButton(leftText, leftListener);
        builder.setPositiveButton(rightText, rightListener);
        return builder;
    }
}
