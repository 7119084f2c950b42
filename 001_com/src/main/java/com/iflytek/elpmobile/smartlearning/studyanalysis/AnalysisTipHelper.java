package com.iflytek.elpmobile.smartlearning.studyanalysis;

import android.app.Activity;
import android.app.AlertDialog;

/** Explains the daily goal of the question statistics: how many questions, how many right. */
public class AnalysisTipHelper {

    public static void show(Activity activity, String count, String percent) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("每天答题" + count + "道，正确率达到" + percent + "，即可救出小鱼。")
                .setPositiveButton("知道了", null)
                .show();
    }
}
