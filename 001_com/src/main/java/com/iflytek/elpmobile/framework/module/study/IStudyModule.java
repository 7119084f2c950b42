package com.iflytek.elpmobile.framework.module.study;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The study module's entries that the daily task page opens: the study mission, the lock-screen
 * study (on, or its setup) and the PK arena. By default each opens the study module's page by its
 * class name (nothing opens when the module is not in the app); the study plug may provide its own.
 */
public interface IStudyModule {

    /** The mission list (its free mode opens from an empty intent; a mission's own page needs its knowledge point). */
    default void openStudyMission(Context context) {
        open(context, "com.iflytek.elpmobile.study.mission.MissionPassActivity");
    }

    /** The lock-screen study is on: its settings page. */
    default void openLocker(Context context) {
        open(context, "com.iflytek.elpmobile.study.locker.setting.LockerSettingActivity");
    }

    /** The lock-screen study is off: the setup that starts with the permissions it needs. */
    default void openLockerSetup(Context context) {
        open(context, "com.iflytek.elpmobile.study.locker.permissionguide.PermissionInitActivity");
    }

    default void openPk(Context context) {
        open(context, "com.iflytek.elpmobile.study.activity.PKArenaActivity");
    }

    static void open(Context context, String activityClass) {
        Intent intent = new Intent();
        intent.setClassName(context, activityClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // The study module is not part of this app.
        }
    }
}
