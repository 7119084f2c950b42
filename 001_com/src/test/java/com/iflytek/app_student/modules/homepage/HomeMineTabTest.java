package com.iflytek.app_student.modules.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.web.StudentHomeworkJSInterface;
import com.iflytek.lib_update.UpdateActivity;
import com.iflytek.lib_update.service.UpgradeService;
import com.iflytek.xrx.module_user_manager.student.StudentLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Screens;

/** The home screen's "我的" tab, as a homework page sends the student to the home screen: its settings. */
@RunWith(RobolectricTestRunner.class)
public class HomeMineTabTest extends HomeworkTestSupport {

    @Test
    public void settingsShowTheVersionAndSignOutToTheLoginPage() throws Exception {
        SettingActivity settings = openSettings();
        assertTrue(text(settings, R.id.tv_curr_version), text(settings, R.id.tv_curr_version).startsWith("当前版本v"));

        // 退出登录: signed out, every screen closed, the login page
        Screens.tap(settings.getWindow().getDecorView(), "退出登录");
        await("the login page", () -> {
            Intent started = nextStarted();
            return started != null && StudentLoginActivity.class.getName().equals(started.getComponent().getClassName());
        });
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aNewerVersionIsShownAndDownloadedFromTheVersionRow() throws Exception {
        // the stand-in's newest student app (data/homework/homeworks.json, releases) is newer than this one
        SettingActivity settings = openSettings();
        await("the new-version dot", () -> settings.findViewById(R.id.v_dot).getVisibility() == View.VISIBLE);
        settings.findViewById(R.id.tv_curr_version).performClick();
        Intent next = nextStarted();
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
        Activity update = open(next);
        await("the new version", () -> text(update, R.id.tv_update_description).startsWith("1. 作业报告可查看答题卡"));

        // 立即更新 downloads it (the upgrade service)
        Screens.tap(update.getWindow().getDecorView(), "立即更新");
        Intent download = shadowOf(app).getNextStartedService();
        while (download != null && (download.getComponent() == null
                || !UpgradeService.class.getName().equals(download.getComponent().getClassName()))) {
            download = shadowOf(app).getNextStartedService(); // the analytics' log service may have started before
        }
        assertNotNull("the upgrade service", download);
        assertEquals("https://file-server.example/homework/apk/student-9.0.0.apk",
                download.getStringExtra("EXTRA_APK_URL"));
    }

    @Test
    public void theUpgradeServiceRunsInTheForegroundOnTheChannelItCreates() {
        UpgradeService service = Robolectric.buildService(UpgradeService.class).create().get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull("the channel " + shown.getChannelId(), manager.getNotificationChannel(shown.getChannelId()));
    }

    /** 我的 → 设置 of the home screen. */
    private SettingActivity openSettings() throws Exception {
        new StudentHomeworkJSInterface(page(), null).enterStuMianStudyFragment();
        HomeActivity home = open(nextStarted());
        View root = home.getWindow().getDecorView();
        Screens.tap(root, "我的");
        Screens.await("the mine tab", root, () -> texts(root).contains("设置"));
        Screens.tap(root, "设置");
        Intent next = nextStarted();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        return open(next);
    }
}
