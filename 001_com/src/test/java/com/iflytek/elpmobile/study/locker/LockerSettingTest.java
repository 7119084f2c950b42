package com.iflytek.elpmobile.study.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.module.study.IStudyModule;
import com.iflytek.elpmobile.framework.plugactivator.PluginActivator;
import com.iflytek.elpmobile.framework.settings.SettingsStore;
import com.iflytek.elpmobile.study.StudyTestSupport;
import com.iflytek.elpmobile.study.locker.permissionguide.PermissionInitActivity;
import com.iflytek.elpmobile.study.locker.setting.LockerSettingActivity;
import com.iflytek.elpmobile.study.locker.setting.LockerSwitchItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.nativelibs.ShadowPackageUtils;

import static org.robolectric.Shadows.shadowOf;

/** The lock-screen questions, as the daily task list opens their settings (the study module of plug 3). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPackageUtils.class, ShadowNoWallpaper.class})
public class LockerSettingTest extends StudyTestSupport {

    @Test
    public void theSwitchOpensThePermissionGuideUntilTheSetupIsDoneThenStartsTheLocker() throws Exception {
        PluginActivator.getInstance().getModule(3, IStudyModule.class).openLocker(host());
        Intent intent = nextStarted();
        assertEquals(LockerSettingActivity.class.getName(), intent.getComponent().getClassName());
        LockerSettingActivity settings = open(LockerSettingActivity.class, intent);
        assertTrue(texts(settings), texts(settings).contains("习题锁屏|开启之后"));
        assertTrue(texts(settings), texts(settings).contains("答题科目"));
        View lockerSwitch = find(settings.getWindow().getDecorView(), LockerSwitchItem.class);

        // before the permission setup: the guide opens, no locker starts
        lockerSwitch.performClick();
        assertEquals(PermissionInitActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(null, nextStartedLocker());

        // once the guide has finished the setup, the switch starts the lock-screen service, which turns it on
        SettingsStore.getInstance().putBoolean("HAS_FINISH_INITIAL_SETTING", true);
        lockerSwitch.performClick();
        Intent start = nextStartedLocker();
        assertEquals(LockerService.class.getName(), start.getComponent().getClassName());
        assertFalse(SettingsStore.getInstance().getBoolean("LOCKER_SWITCH_ON", false));
        Robolectric.buildService(LockerService.class, start).create().startCommand(0, 1);
        assertTrue(SettingsStore.getInstance().getBoolean("LOCKER_SWITCH_ON", false));
    }

    /** The next lock-screen service started (others, such as the log service, may start at any time), or null. */
    private Intent nextStartedLocker() {
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (LockerService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
