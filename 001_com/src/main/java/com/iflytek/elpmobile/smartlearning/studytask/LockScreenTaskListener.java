package com.iflytek.elpmobile.smartlearning.studytask;

import android.content.Intent;

import com.iflytek.elpmobile.smartlearning.config.PreferenceStore;
import com.iflytek.elpmobile.smartlearning.locker.LockScreenController;
import com.iflytek.elpmobile.smartlearning.locker.setting.LockerSettingActivity;

/**
 * The lock-screen task: with the question lock screen switched on it opens, otherwise its
 * settings do; the task list is reloaded when the user comes back.
 */
public class LockScreenTaskListener {

    private final StudyTaskActivity activity;

    public LockScreenTaskListener(StudyTaskActivity activity) {
        this.activity = activity;
    }

    public void onTaskClick() {
        if (PreferenceStore.getInstance().getBoolean("LOCKER_SWITCH_ON")) {
            LockScreenController.startLockScreen(activity);
        } else {
            activity.startActivity(new Intent(activity, LockerSettingActivity.class));
        }
        activity.markNeedRefresh();
    }
}
