package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Tells a non-VIP user that the full report of their best subject can be seen for free; "去看看"
 * goes to the listener.
 */
public final class VipExperienceDialog {

    private VipExperienceDialog() {
    }

    public static void show(Context context, String subjectName, DialogInterface.OnClickListener onAccept) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("免费体验")
                .setMessage("你的" + (subjectName == null ? "" : subjectName) + "成绩最好，可以免费查看该科的完整报告。")
                .setNegativeButton("知道了", null)
                .setPositiveButton("去看看", onAccept)
                .show();
    }
}
