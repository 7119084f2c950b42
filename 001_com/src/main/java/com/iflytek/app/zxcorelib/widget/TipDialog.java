package com.iflytek.app.zxcorelib.widget;

import android.app.AlertDialog;
import android.content.Context;

/** A notice with a title, a message and one button that closes it (listener: unused, may be null). */
public class TipDialog {

    public static void show(Context context, String title, String message, String buttonText, Object listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, null)
                .show();
    }
}
