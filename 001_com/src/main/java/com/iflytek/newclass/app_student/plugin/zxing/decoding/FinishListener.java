/*
 * Closes the given activity when a dialog is cancelled, when one of its buttons is clicked, or
 * when the listener is run as a Runnable; all three paths go through run, which calls finish.
 */
package com.iflytek.newclass.app_student.plugin.zxing.decoding;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishListener
        implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, Runnable {
    private final Activity activityToFinish;

    public FinishListener(Activity activityToFinish) {
        this.activityToFinish = activityToFinish;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        run();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        run();
    }

    @Override
    public void run() {
        activityToFinish.finish();
    }
}
