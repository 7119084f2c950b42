package com.iflytek.elpmobile.smartlearning.locker.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.locker.BootReceiver;
import com.iflytek.elpmobile.smartlearning.checkclock.fakeactivity.FakeActivity;
import com.iflytek.elpmobile.smartlearning.checkclock.fakeactivity.FakeActivityController;
import com.iflytek.elpmobile.smartlearning.locker.LockerService;
import com.iflytek.elpmobile.study.locker.ShadowNoWallpaper;
import com.iflytek.elpmobile.study.locker.WindowHelper;
import com.iflytek.elpmobile.smartlearning.preference.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.nativelibs.ShadowPackageUtils;

/** The shell's lock screen settings (习题锁屏): its rows, and the switch turned on once the first setup is done; the
 *  locker service after a restart puts the locker up, and an unlock takes it down. */
@RunWith(RobolectricTestRunner.class)
public class LockerSettingTest extends ShellTestSupport {

    @Test
    public void theSwitchStartsTheLockerAndKeepsItAfterARestart() throws Exception {
        PreferenceStore.getInstance().putBoolean("HAS_FINISH_INITIAL_SETTING", true);
        PreferenceStore.getInstance().putBoolean("LOCKER_SWITCH_ON", false);
        LockerSettingActivity screen = open(LockerSettingActivity.class, new Intent(app, LockerSettingActivity.class));
        String shown = texts(screen);
        assertTrue(shown, shown.contains("习题锁屏|开启之后") && shown.contains("答题科目") && shown.contains("密码设置"));

        View lockerSwitch = ((ViewGroup) screen.findViewById(R.id.mContentLayout)).getChildAt(0);
        lockerSwitch.performClick();
        Intent service;
        do { // the log collector's service may start first
            service = shadowOf(app).getNextStartedService();
        } while (service != null && !LockerService.class.getName().equals(service.getComponent().getClassName()));
        assertEquals(LockerService.class.getName(), service == null ? null : service.getComponent().getClassName());
        assertEquals("LockerServiceIntentManager.REQ_START_LOCKER", service.getAction());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));
    }

    @Test
    @Config(shadows = {ShadowPackageUtils.class, ShadowNoWallpaper.class}) // the lock view reads the wallpaper
    public void afterARestartTheLockerIsUpUntilItIsUnlocked() throws Exception {
        PreferenceStore.getInstance().putBoolean("LOCKER_SWITCH_ON", true);
        Intent boot = new Intent(app, LockerService.class).setAction("LockerServiceIntentManager.REQ_AFTER_BOOT");
        LockerService service = Robolectric.buildService(LockerService.class, boot).create().startCommand(0, 1).get();
        View shown = host().getWindow().getDecorView();
        await("the locker up", shown, () -> WindowHelper.getInstance(app).isAttached()
                && FakeActivity.class.getName().equals(nextStartedName()));
        assertTrue(!FakeActivityController.isDestroyFakeActivity());

        service.onStartCommand(new Intent(app, LockerService.class).setAction("LockerServiceIntentManager.REQ_UNLOCK_LOCKER"), 0, 2);
        await("the unlock", shown, FakeActivityController::isDestroyFakeActivity);

        service.onStartCommand(new Intent(app, LockerService.class).setAction("LockerServiceIntentManager.REQ_CLOSE_LOCKER"), 0, 3);
        await("the locker's window gone", shown, () -> !WindowHelper.getInstance(app).isAttached());
        service.onDestroy();
    }

    private String nextStartedName() {
        Intent started = shadowOf(app).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }
}
