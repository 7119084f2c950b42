package com.iflytek.elpmobile.smartlearning.locker.permissionguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.locker.LockerService;
import com.iflytek.elpmobile.smartlearning.locker.setting.LockerSettingActivity;
import com.iflytek.elpmobile.smartlearning.preference.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Screens;

/** The lock screen's permission guide, opened by the lock-screen switch before the first setup: its step opens the
 *  system's settings; once every step is back the confirm button turns on, and 完成 starts the locker. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuideTest extends ShellTestSupport {

    @Test
    public void theStepsOpenTheSettingsAndTheConfirmStartsTheLocker() throws Exception {
        PreferenceStore.getInstance().putBoolean("HAS_FINISH_INITIAL_SETTING", false);
        PreferenceStore.getInstance().putBoolean("LOCKER_SWITCH_ON", false);
        LockerSettingActivity settings = open(LockerSettingActivity.class, new Intent(app, LockerSettingActivity.class));
        ((ViewGroup) settings.findViewById(R.id.mContentLayout)).getChildAt(0).performClick();
        PermissionInitActivity guide = open(PermissionInitActivity.class, started(settings.getWindow().getDecorView(),
                PermissionInitActivity.class));
        View shown = guide.getWindow().getDecorView();
        View confirm = guide.findViewById(R.id.confirm_btn);
        assertTrue(Screens.shown(shown), Screens.shown(shown).contains("1. 关闭系统锁屏|避免出现两层锁屏|去设置"));
        assertFalse(confirm.isEnabled());

        Screens.tap(shown, "去设置");
        Intent step = shadowOf(guide).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, step.getAction());
        shadowOf(guide).receiveResult(step, Activity.RESULT_OK, null);
        await("the step back", shown, () -> confirm.isEnabled());
        assertEquals(R.drawable.permission_init_confirm_enabled_bg,
                shadowOf(confirm.getBackground()).getCreatedFromResId());

        Screens.tap(shown, "完成");
        Intent locker = shadowOf(app).getNextStartedService();
        while (locker != null && !LockerService.class.getName().equals(locker.getComponent().getClassName())) {
            locker = shadowOf(app).getNextStartedService();
        }
        assertEquals("LockerServiceIntentManager.REQ_START_LOCKER", locker.getAction());
        assertTrue(guide.isFinishing());
        assertTrue(PreferenceStore.getInstance().getBoolean("HAS_FINISH_INITIAL_SETTING"));
    }
}
