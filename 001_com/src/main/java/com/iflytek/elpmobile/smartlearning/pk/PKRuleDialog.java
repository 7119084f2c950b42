package com.iflytek.elpmobile.smartlearning.pk;

import android.app.AlertDialog;
import android.content.Context;

/** Shows the rules of the PK arena. */
public final class PKRuleDialog {

    private PKRuleDialog() {
    }

    public static void show(Context context, String rules) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("PK规则")
                .setMessage(rules)
                .setPositiveButton("知道了", null)
                .show();
    }
}
