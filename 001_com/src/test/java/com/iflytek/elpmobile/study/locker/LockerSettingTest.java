package com.iflytek.elpmobile.study.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.module.study.IStudyModule;
import com.iflytek.elpmobile.framework.plugactivator.PluginActivator;
import com.iflytek.elpmobile.framework.settings.SettingsStore;
import com.iflytek.elpmobile.study.StudyTestSupport;
import com.iflytek.elpmobile.study.checkclock.fakeactivity.FakeActivity;
import com.iflytek.elpmobile.study.locker.background.WallpaperLoader;
import com.iflytek.elpmobile.study.locker.constants.LockerServiceIntentManager;
import com.iflytek.elpmobile.study.locker.inittialsetting.MiuiGuideWindowActivity;
import com.iflytek.elpmobile.study.locker.permissionguide.GuideUiUtil;
import com.iflytek.elpmobile.study.locker.permissionguide.PermissionInitActivity;
import com.iflytek.elpmobile.study.locker.question.LockerQuestionEntryView;
import com.iflytek.elpmobile.study.locker.setting.LockerSettingActivity;
import com.iflytek.elpmobile.study.locker.setting.LockerPwdSettingActivity;
import com.iflytek.elpmobile.study.locker.setting.LockerSwitchItem;
import com.iflytek.elpmobile.study.locker.setting.password.CodePasswordView;
import com.iflytek.elpmobile.study.locker.setting.password.LockerPasswordActivity;
import com.iflytek.elpmobile.study.locker.setting.password.PatternPasswordView;
import com.iflytek.elpmobile.study.locker.setting.password.PatternUnlockView;
import com.iflytek.elpmobile.study.locker.setting.subject.LockerSubjectItem;
import com.iflytek.elpmobile.study.locker.setting.subject.LockerSubjectSettingActivity;
import com.iflytek.elpmobile.study.studyanalysis.StudyAnalysisActvity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.BackendAnswers;
import standin.Screens;
import standin.nativelibs.ShadowPackageUtils;

import static org.robolectric.Shadows.shadowOf;

/** The lock-screen questions, as the daily task list opens their settings (the study module of plug 3): the switch,
 *  the permission guide, the subjects the questions come from, the digit password; then the lock screen itself as
 *  the locker service puts it up when the screen goes off (its question, its answer, its unlock; a call, the screen
 *  coming on, the keys, a reboot). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPackageUtils.class, ShadowNoWallpaper.class})
public class LockerSettingTest extends StudyTestSupport {

    @Test
    public void theSwitchOpensThePermissionGuideUntilTheSetupIsDoneThenStartsTheLocker() throws Exception {
        LockerSettingActivity settings = settings();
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

    @Test
    public void theGuideOpensTheSystemLockSettingThenFinishesAndStartsTheLocker() throws Exception {
        find(settings().getWindow().getDecorView(), LockerSwitchItem.class).performClick();
        Intent intent = nextStarted();
        assertEquals(PermissionInitActivity.class.getName(), intent.getComponent().getClassName());
        Activity guide = open(PermissionInitActivity.class, intent);
        View root = guide.getWindow().getDecorView();
        assertTrue(texts(guide), texts(guide).contains("关闭系统锁屏|避免系统锁屏和习题锁屏重复出现"));

        // the step opens the system's lock setting; back from it, the step counts as done
        tap(root, "关闭系统锁屏");
        Intent setting = shadowOf(guide).getNextStartedActivityForResult().intent;
        assertEquals("android.app.action.SET_NEW_PASSWORD", setting.getAction());
        shadowOf(guide).receiveResult(setting, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SettingsStore.getInstance().getBoolean("HAS_FINISH_INITIAL_SETTING", false));

        // "完成" switches the locker on and locks it
        tap(root, "完成");
        assertTrue(guide.isFinishing());
        assertEquals(LockerServiceIntentManager.REQ_START_LOCKER, nextStartedLocker().getAction());
        assertEquals(LockerServiceIntentManager.REQ_AFTER_BOOT, nextStartedLocker().getAction());
    }

    @Test
    public void onAXiaomiPhoneTheSelfStartStepShowsItsPictureGuide() throws Exception {
        ShadowBuild.setManufacturer("Xiaomi");
        forgetTheSystem(); // the guide works the phone's system out once (an earlier test's phone was another)
        try {
            find(settings().getWindow().getDecorView(), LockerSwitchItem.class).performClick();
            Activity guide = open(PermissionInitActivity.class, nextStarted(PermissionInitActivity.class));
            assertTrue(texts(guide), texts(guide).contains("开启悬浮窗"));
            assertTrue(texts(guide), texts(guide).contains("开启自启动|保证习题锁屏在开机后正常出现"));

            // the self-start step opens the system's app permission editor, and the picture guide over it
            tap(guide.getWindow().getDecorView(), "开启自启动");
            Intent editor = shadowOf(guide).getNextStartedActivityForResult().intent;
            assertEquals("miui.intent.action.APP_PERM_EDITOR", editor.getAction());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Activity pictures = open(MiuiGuideWindowActivity.class, nextStarted(MiuiGuideWindowActivity.class));
            assertTrue(texts(pictures), texts(pictures).contains(
                    "第一步: |打开“安全中心”|第二步: |进入“授权管理-自启动管理”|第三步: |允许本应用自启动|知道了"));
            tap(pictures.getWindow().getDecorView(), "知道了");
            assertTrue(pictures.isFinishing());
        } finally {
            forgetTheSystem();
        }
    }

    /** Drops what the guide has found out about the phone's system (MIUI or not). */
    private static void forgetTheSystem() throws Exception {
        java.lang.reflect.Field known = GuideUiUtil.class.getDeclaredField("miui");
        known.setAccessible(true);
        known.set(null, null);
    }

    /** The settings, as the daily task list opens them. */
    private LockerSettingActivity settings() {
        PluginActivator.getInstance().getModule(3, IStudyModule.class).openLocker(host());
        Intent intent = nextStarted();
        assertEquals(LockerSettingActivity.class.getName(), intent.getComponent().getClassName());
        return open(LockerSettingActivity.class, intent);
    }

    /** The subject choice, opened from the settings' "答题科目", once the stand-in's subjects show. */
    private Activity subjectChoice() throws Exception {
        tap(settings().getWindow().getDecorView(), "答题科目");
        Intent intent = nextStarted();
        assertEquals(LockerSubjectSettingActivity.class.getName(), intent.getComponent().getClassName());
        final Activity choice = open(LockerSubjectSettingActivity.class, intent);
        await("the subjects", choice, () -> texts(choice).contains("语文|数学|英语"));
        return choice;
    }

    @Test
    public void theQuestionsSubjectsAreChosenFromTheStudentsSubjects() throws Exception {
        Activity choice = subjectChoice();
        View root = choice.getWindow().getDecorView();
        // Chinese and English are chosen until the student picks others
        assertEquals("[true, false, true, false]", checked(root).toString());
        tap(root, "数学");
        tap(root, "英语");
        tap(root, "确定");
        assertEquals("01&02", SettingsStore.getInstance().getString("SELECT_SUBJECTS", ""));
        assertTrue(choice.isFinishing());
    }

    @Test
    public void atLeastOneSubjectStaysChosen() throws Exception {
        Activity choice = subjectChoice();
        View root = choice.getWindow().getDecorView();
        tap(root, "语文");
        tap(root, "英语");
        tap(root, "确定");
        assertEquals("请至少选择一个学科", Screens.lastToast());
        assertFalse(choice.isFinishing());
        assertEquals("the choice kept", "01&03", SettingsStore.getInstance().getString("SELECT_SUBJECTS", "01&03"));
    }

    /** Whether each subject of the choice is ticked, in the order shown. */
    private static List<Boolean> checked(View view) {
        List<Boolean> into = new ArrayList<>();
        if (view instanceof LockerSubjectItem) {
            into.add(view.isSelected());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                into.addAll(checked(((ViewGroup) view).getChildAt(i)));
            }
        }
        return into;
    }

    /** The digit password pad, as the settings' "密码设置" then "数字解锁" open it. */
    private Activity digitPad() {
        tap(settings().getWindow().getDecorView(), "密码设置");
        Intent intent = nextStarted();
        assertEquals(LockerPwdSettingActivity.class.getName(), intent.getComponent().getClassName());
        Activity kinds = open(LockerPwdSettingActivity.class, intent);
        tap(kinds.getWindow().getDecorView(), "数字解锁");
        intent = nextStarted();
        assertEquals(LockerPasswordActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("fromWhere", 0));
        return open(LockerPasswordActivity.class, intent);
    }

    /** Presses the pad's keys (a touch down and up on each, as the pad reads them), then lets its tip come in. */
    private static void press(final Activity pad, String digits) throws Exception {
        press(pad.getWindow().getDecorView(), digits);
    }

    private static void press(View pad, String digits) throws Exception {
        for (char digit : digits.toCharArray()) {
            View key = Screens.find(pad, String.valueOf(digit));
            key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aDigitPasswordIsSetByEnteringItTwice() throws Exception {
        Activity pad = digitPad();
        assertTrue(texts(pad), texts(pad).contains("数字解锁|请输入密码"));
        press(pad, "2580");
        assertTrue(texts(pad), texts(pad).contains("请再次输入密码"));
        press(pad, "2580");
        assertEquals(1, SettingsStore.getInstance().getInt("PASSWORD_TYPE", 0));
        assertEquals("2580", SettingsStore.getInstance().getString("DIGIT_CODE", ""));
        assertTrue(pad.isFinishing());
    }

    /** A digit tapped right after the fourth, before the tip comes in, is not taken into the entry. */
    @Test
    public void aDigitTappedRightAfterTheFirstEntryIsNotTaken() throws Exception {
        Activity pad = digitPad();
        press(pad, "25801");
        assertTrue(texts(pad), texts(pad).contains("请再次输入密码"));
        press(pad, "2580");
        assertEquals("2580", SettingsStore.getInstance().getString("DIGIT_CODE", ""));
    }

    @Test
    public void aSecondEntryThatDiffersStartsTheSettingOver() throws Exception {
        Activity pad = digitPad();
        press(pad, "2580");
        press(pad, "1234");
        assertTrue(texts(pad), texts(pad).contains("密码不匹配，请重新设置密码"));
        assertEquals(0, SettingsStore.getInstance().getInt("PASSWORD_TYPE", 0));
        press(pad, "1234");
        press(pad, "1234");
        assertEquals("1234", SettingsStore.getInstance().getString("DIGIT_CODE", ""));
    }

    @Test
    public void theLockScreenShowsWhenTheScreenGoesOffAndTheDigitPasswordUnlocksIt() throws Exception {
        Activity pad = digitPad();
        press(pad, "2580");
        press(pad, "2580");
        final ViewGroup lockScreen = screenOff();
        Intent fake = nextStarted(FakeActivity.class);
        assertTrue("the placeholder screen started", fake != null);
        final Activity placeholder = open(FakeActivity.class, fake);
        serve(locker);

        // slid up from the arrow, the lock screen asks for the password
        View password = slideUp(lockScreen);
        assertTrue(texts(lockScreen), password instanceof CodePasswordView);

        // a wrong password only shakes the pad; the one set in the settings unlocks: the service is told, the lock
        // screen goes, the placeholder closes
        press(password, "1111");
        assertEquals(null, nextStartedLocker());
        press(password, "2580");
        serve(locker);
        await("the lock screen gone", () -> lockScreen.getVisibility() == View.GONE);
        await("the placeholder closed", placeholder::isFinishing);
    }

    @Test
    public void theLockScreensAnswerCountsInTheStudyAnalysis() throws Exception {
        View reads = Screens.find(screenOff(), "reads");
        while (!(reads instanceof LockerQuestionEntryView)) {
            reads = (View) reads.getParent();
        }
        reads.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        reads.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        // the one question of the set answered, the set is handed in (from the controller's worker thread)
        assertEquals("100%", rightRateOfTodaysOneAnswer());
    }

    /** Once the set is handed in (from the controller's worker thread), the study analysis as it then opens:
     *  today's one answered question, and its right rate. */
    private String rightRateOfTodaysOneAnswer() throws Exception {
        Thread.sleep(500);
        BackendAnswers.awaitHandled();
        StudyAnalysisActvity.start(host());
        StudyAnalysisActvity analysis = open(StudyAnalysisActvity.class, nextStarted(StudyAnalysisActvity.class));
        final TextView total = (TextView) analysis.findViewById(AppResources.IdRes.study_analysis_total_num);
        await("today's statistics", analysis, () -> "1".equals(total.getText().toString()));
        return ((TextView) analysis.findViewById(AppResources.IdRes.study_analysis_right_rate)).getText().toString();
    }

    @Test
    public void aSubjectWithoutQuestionsOffersToLoadThemAgain() throws Exception {
        // physics alone: the student's physics has no lock-screen questions yet
        final ViewGroup lockScreen = screenOff("语文", "英语", "物理");
        final String failed = "题目加载失败，请点击重试";
        Screens.await("the failed load", lockScreen, () -> texts(lockScreen).contains(failed));

        // a tap (five seconds after the last load, by the system clock the controller reads) asks again, and is
        // told again
        final List<String> shown = new ArrayList<>();
        Screens.find(lockScreen, failed).addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                shown.add(s.toString());
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });
        Thread.sleep(5100);
        tap(lockScreen, failed);
        Screens.await("the load failed again", lockScreen, () -> shown.size() >= 2);
        assertEquals("[正在加载题目，请稍等..., " + failed + "]", shown.toString());
    }

    /** LockerQuestionController.onQueryFailed: offline, a failed load says the network is down and offers no retry. */
    @Test
    public void offlineAFailedLoadSaysTheNetworkIsDownAndOffersNoRetry() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final ViewGroup lockScreen = screenOff("语文", "英语", "物理"); // physics alone, as above
        final String offline = "网络不可用，请检查网络";
        Screens.await("the failed load", lockScreen, () -> texts(lockScreen).contains(offline));
        assertFalse("no retry on a tap", Screens.find(lockScreen, offline).hasOnClickListeners());
    }

    /** Slides the lock screen up from its arrow; what then shows on top (the password view when one is set). */
    private static View slideUp(ViewGroup lockScreen) {
        int x = lockScreen.getWidth() / 2, y = lockScreen.getHeight() - 40, up = y - lockScreen.getHeight() / 2;
        lockScreen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        lockScreen.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, x, up, 0));
        lockScreen.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, x, up, 0));
        // the main view slides out (an animation), then what is behind it shows
        View main = lockScreen.getChildAt(0);
        for (int frames = 0; frames < 50 && lockScreen.getChildAt(lockScreen.getChildCount() - 1) == main; frames++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return lockScreen.getChildAt(lockScreen.getChildCount() - 1);
    }

    /** Draws a pattern on the pattern view inside this view: one finger through the dots (row * 3 + column). */
    private static void draw(View view, int... dots) {
        shadowOf(Looper.getMainLooper()).idle();
        View grid = find(view, PatternUnlockView.class);
        float cell = Math.min(grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight(),
                grid.getHeight() - grid.getPaddingTop() - grid.getPaddingBottom()) / 3f;
        assertTrue("the pattern laid out", cell > 0);
        float left = grid.getPaddingLeft() + (grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight() - cell * 3) / 2;
        float top = grid.getPaddingTop() + (grid.getHeight() - grid.getPaddingTop() - grid.getPaddingBottom() - cell * 3) / 2;
        for (int i = 0; i < dots.length; i++) {
            float x = left + cell * (dots[i] % 3) + cell / 2, y = top + cell * (dots[i] / 3) + cell / 2;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, action, x, y, 0));
            if (i == dots.length - 1) {
                grid.dispatchTouchEvent(MotionEvent.obtain(0, i * 50 + 50, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aPatternPasswordIsSetByDrawingItTwiceAndUnlocksTheLockScreen() throws Exception {
        tap(settings().getWindow().getDecorView(), "密码设置");
        Activity kinds = open(LockerPwdSettingActivity.class, nextStarted());
        tap(kinds.getWindow().getDecorView(), "图案解锁");
        Intent intent = nextStarted();
        assertEquals(2, intent.getIntExtra("fromWhere", 0));
        Activity setting = open(LockerPasswordActivity.class, intent);
        assertTrue(texts(setting), texts(setting).contains("绘制解锁图案"));
        draw(setting.getWindow().getDecorView(), 0, 3, 6, 7);
        assertTrue(texts(setting), texts(setting).contains("图案已记录,请再次绘制"));
        draw(setting.getWindow().getDecorView(), 0, 3, 6, 7);
        assertEquals(2, SettingsStore.getInstance().getInt("PASSWORD_TYPE", 0));
        assertTrue(setting.isFinishing());

        final ViewGroup lockScreen = screenOff();
        serve(locker);
        View password = slideUp(lockScreen);
        assertTrue(texts(lockScreen), password instanceof PatternPasswordView);
        // another pattern does not unlock; the saved one does
        draw(password, 0, 1, 2, 5);
        assertEquals(null, nextStartedLocker());
        draw(password, 0, 3, 6, 7);
        serve(locker);
        await("the lock screen gone", () -> lockScreen.getVisibility() == View.GONE);
    }

    @Test
    public void backLeavesThePasswordForTheLockScreenButNeverTheLockScreen() throws Exception {
        Activity pad = digitPad();
        press(pad, "2580");
        press(pad, "2580");
        ViewGroup lockScreen = screenOff();
        serve(locker);
        assertTrue(slideUp(lockScreen) instanceof CodePasswordView);
        for (int press = 0; press < 2; press++) {
            lockScreen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            lockScreen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(texts(lockScreen), find(lockScreen, CodePasswordView.class) != null);
            assertEquals(View.VISIBLE, lockScreen.getVisibility());
            assertTrue(texts(lockScreen), texts(lockScreen).contains("He ___ English every morning."));
        }
        assertEquals("no unlock asked", null, nextStartedLocker());
    }

    @Test
    public void theHomeKeyMarksThePlaceholderAndTheRecentAppsKeyHasTheSystemDialogsClosed() throws Exception {
        screenOff();
        open(FakeActivity.class, nextStarted(FakeActivity.class));
        serve(locker);
        assertFalse(FakeActivity.isFinished());
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("home marks the placeholder finished", FakeActivity.isFinished());

        // the recent-apps key: the service closes the system dialogs it opens (three times, from its thread)
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = nextStartedLocker();
        assertEquals(LockerServiceIntentManager.REQ_HANDLE_HOME_LONG_PRESSED, request.getAction());
        locker.withIntent(request).startCommand(0, 3);
        Thread.sleep(500);
        await("the system dialogs closed", () -> closings() == 3);
    }

    /** How many times the service has had the system dialogs closed (its own reason). */
    private int closings() {
        int count = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(sent.getAction()) && "fairylock".equals(sent.getStringExtra("reason"))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void theScreenComingOnKeepsItAwakeForTheLockScreen() throws Exception {
        final ViewGroup lockScreen = screenOff();
        assertFalse("nothing kept awake while the screen is off", ShadowPowerManager.getLatestWakeLock().isHeld());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        await("the screen kept awake", () -> ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(View.VISIBLE, lockScreen.getVisibility());
        assertTrue(FakeActivity.isDismissed());
    }

    @Test
    public void aCallPutsTheLockScreenAsideUntilItEnds() throws Exception {
        final ViewGroup lockScreen = screenOff();
        final Activity placeholder = open(FakeActivity.class, nextStarted(FakeActivity.class));
        serve(locker);

        // the phone rings (the manifest's call receiver and the service's own hear it)
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        serve(locker);
        await("the lock screen aside", () -> lockScreen.getVisibility() == View.GONE);
        await("the placeholder closed", placeholder::isFinishing);

        // the call ends: the lock screen is back, over a new placeholder
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        shadowOf(Looper.getMainLooper()).idle();
        serve(locker);
        await("the lock screen back", () -> lockScreen.getVisibility() == View.VISIBLE);
        assertTrue("a new placeholder", nextStarted(FakeActivity.class) != null);
    }

    @Test
    public void afterARebootTheLockerStartsAgainOnlyIfItWasOn() throws Exception {
        // switched off: the boot starts nothing
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, nextStartedLocker());

        // switched on (English questions), then the phone restarts: the boot puts the lock screen up again
        final ViewGroup before = screenOff();
        serve(locker);
        locker.destroy();
        locker = null;
        while (nextStarted() != null) {
            // the activities started before the restart
        }
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = nextStartedLocker();
        assertEquals(LockerServiceIntentManager.REQ_START_LOCKER, start.getAction());
        locker = Robolectric.buildService(LockerService.class, start).create().startCommand(0, 1);
        serve(locker);
        await("the lock screen after the boot", () -> lockScreen() != before && lockScreen().getVisibility() == View.VISIBLE);
        assertTrue("over the placeholder", nextStarted(FakeActivity.class) != null);
        final ViewGroup lockScreen = lockScreen();
        Screens.await("the question", lockScreen, () -> texts(lockScreen).contains("He ___ English every morning."));
    }

    @Test
    public void aChangedWallpaperShowsTheNextTimeTheScreenLocks() throws Exception {
        Bitmap first = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ShadowNoWallpaper.wallpaper = new BitmapDrawable(app.getResources(), first);
        final ViewGroup lockScreen = screenOff();
        serve(locker);
        assertTrue("the wallpaper behind the lock screen", shows(lockScreen, first));

        // the user sets another wallpaper (the system tells the manifest's receiver); the lock screen, unlocked and
        // locked again, shows it
        Bitmap second = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ShadowNoWallpaper.wallpaper = new BitmapDrawable(app.getResources(), second);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the receiver takes one change a second
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        slideUp(lockScreen);
        serve(locker);
        await("unlocked", () -> lockScreen.getVisibility() == View.GONE);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        serve(locker);
        await("locked again", () -> lockScreen.getVisibility() == View.VISIBLE);
        assertTrue("the new wallpaper", shows(lockScreen, second));
    }

    /** Whether a picture of the view shows this bitmap. */
    private static boolean shows(View view, Bitmap bitmap) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap() == bitmap;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), bitmap)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The password check (fromWhere 3) that the settings asked for, the right code entered: hands its result back. */
    private void verify(LockerSettingActivity settings, String code) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult check = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(LockerPasswordActivity.class.getName(), check.intent.getComponent().getClassName());
        assertEquals(3, check.intent.getIntExtra("fromWhere", 0));
        Activity pad = open(LockerPasswordActivity.class, check.intent);
        assertTrue(texts(pad), texts(pad).contains("密码验证"));
        press(pad, code);
        assertTrue(pad.isFinishing());
        shadowOf(settings).receiveResult(check.intent, shadowOf(pad).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theLockerIsSwitchedOffOnlyAfterItsPassword() throws Exception {
        Activity pad = digitPad();
        press(pad, "2580");
        press(pad, "2580");
        SettingsStore.getInstance().putBoolean("HAS_FINISH_INITIAL_SETTING", true);
        LockerSettingActivity settings = settings();
        View lockerSwitch = find(settings.getWindow().getDecorView(), LockerSwitchItem.class);
        lockerSwitch.performClick();
        locker = Robolectric.buildService(LockerService.class, nextStartedLocker()).create().startCommand(0, 1);
        serve(locker);
        assertTrue(SettingsStore.getInstance().getBoolean("LOCKER_SWITCH_ON", false));
        await("locked at once, as after a boot", () -> nextStarted(FakeActivity.class) != null);

        // switching it off asks for the password; the right one switches the locker off
        lockerSwitch.performClick();
        assertEquals("nothing stopped before the check", null, nextStartedLocker());
        verify(settings, "2580");
        Intent close = nextStartedLocker();
        assertEquals(LockerServiceIntentManager.REQ_CLOSE_LOCKER, close.getAction());
        locker.withIntent(close).startCommand(0, 3);
        assertFalse(SettingsStore.getInstance().getBoolean("LOCKER_SWITCH_ON", false));

        // the screen going off locks nothing any more
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, nextStarted(FakeActivity.class));
    }

    @Test
    public void changingThePasswordAsksForTheOldOneFirst() throws Exception {
        Activity pad = digitPad();
        press(pad, "2580");
        press(pad, "2580");
        LockerSettingActivity settings = settings();
        tap(settings.getWindow().getDecorView(), "密码设置");
        verify(settings, "2580");
        Intent kinds = nextStarted(LockerPwdSettingActivity.class);
        assertTrue("the password kinds open once the old one is given", kinds != null);
    }

    /** The option row of the lock screen's question that shows this text. */
    private static LockerQuestionEntryView option(ViewGroup lockScreen, String text) {
        View view = Screens.find(lockScreen, text);
        while (!(view instanceof LockerQuestionEntryView)) {
            view = (View) view.getParent();
        }
        return (LockerQuestionEntryView) view;
    }

    /** The option's mark (its letter, or right / wrong once answered). */
    private static int mark(LockerQuestionEntryView option) {
        ImageView image = (ImageView) option.findViewById(AppResources.IdRes.locker_question_option);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aWrongAnswerShowsTheRightOneAndCountsAsWrong() throws Exception {
        ViewGroup lockScreen = screenOff();
        LockerQuestionEntryView read = option(lockScreen, "read");
        read.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        read.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(AppResources.drawable.locker_option_wrong, mark(read));
        assertEquals(AppResources.drawable.locker_option_right, mark(option(lockScreen, "reads")));

        // the set handed in: one answered, none right
        assertEquals("0%", rightRateOfTodaysOneAnswer());
    }

    /** The lock service, once started by screenOff(). */
    private ServiceController<LockerService> locker;

    /** The lock screen's window helper keeps the window manager of the test that made it: this test's makes its own. */
    @Before
    public void newWindowHelper() throws Exception {
        java.lang.reflect.Field instance = WindowHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // no wallpaper, and none kept from an earlier test (the loader keeps the one it read)
        ShadowNoWallpaper.wallpaper = null;
        WallpaperLoader.getInstance(app).release();
    }

    @After
    public void stopLocker() {
        if (locker != null) {
            locker.destroy();
        }
    }

    /** The questions of English chosen, the locker switched on, then the screen goes off (see below), with a question
     *  of the chosen subject from the stand-in. The lock screen. */
    private ViewGroup screenOff() throws Exception {
        final ViewGroup lockScreen = screenOff("语文");
        Screens.await("the question", lockScreen,
                () -> texts(lockScreen).contains("He ___ English every morning.|read|reads|reading|to read"));
        return lockScreen;
    }

    /** The subjects ticked or unticked in the choice, the locker switched on in its settings (the setup guide done;
     *  its service started as the switch starts it), then the screen goes off: the service's thread puts the lock
     *  screen up in its window. The lock screen. */
    private ViewGroup screenOff(String... subjects) throws Exception {
        View choice = subjectChoice().getWindow().getDecorView();
        for (String subject : subjects) {
            tap(choice, subject);
        }
        tap(choice, "确定");
        SettingsStore.getInstance().putBoolean("HAS_FINISH_INITIAL_SETTING", true);
        find(settings().getWindow().getDecorView(), LockerSwitchItem.class).performClick();
        locker = Robolectric.buildService(LockerService.class, nextStartedLocker()).create().startCommand(0, 1);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        await("the lock screen", () -> lockScreen() != null && lockScreen().getVisibility() == View.VISIBLE);
        return lockScreen();
    }

    /** Hands the service the requests started for it since (in their order), as the system does. */
    private void serve(ServiceController<LockerService> service) {
        for (Intent request; (request = nextStartedLocker()) != null; ) {
            service.withIntent(request).startCommand(0, 2);
        }
    }

    /** The lock screen in its window (the window manager's views; the newest, as an earlier test's may stay), or
     *  null. */
    private static ViewGroup lockScreen() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object windows = global.getMethod("getInstance").invoke(null);
        ViewGroup newest = null;
        for (Object view : (List<?>) global.getMethod("getWindowViews").invoke(windows)) {
            if (view instanceof LockerRootView) {
                newest = (ViewGroup) view;
            }
        }
        return newest;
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
