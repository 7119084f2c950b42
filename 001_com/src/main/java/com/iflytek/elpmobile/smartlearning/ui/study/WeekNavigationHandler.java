package com.iflytek.elpmobile.smartlearning.ui.study;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;

import java.lang.ref.WeakReference;

/**
 * Shows the week practice list's answer on the main thread: 1 the list, 0 the empty hint, 2 a
 * failed request (arg1 is the error code; the hint shows unless a list is already shown).
 */
public class WeekNavigationHandler extends Handler {
    private final WeakReference<WeekStudyNavigationActivity> activityRef;

    public WeekNavigationHandler(WeekStudyNavigationActivity activity) {
        super(Looper.getMainLooper());
        activityRef = new WeakReference<WeekStudyNavigationActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        WeekStudyNavigationActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.mLoadingDialog.dismiss();
        switch (msg.what) {
            case 1:
                activity.showWeekList();
                break;
            case 0:
                activity.showEmptyView();
                break;
            case 2:
                CustomToast.showErrorCode(activity, msg.arg1, 2000);
                if (activity.weekAdapter == null) {
                    activity.showEmptyView();
                }
                break;
            default:
                break;
        }
    }
}
