package com.iflytek.elpmobile.study.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.module.study.IStudyModule;
import com.iflytek.elpmobile.framework.plugactivator.PluginActivator;
import com.iflytek.elpmobile.framework.settings.SettingsStore;
import com.iflytek.elpmobile.study.StudyTestSupport;
import com.iflytek.elpmobile.study.locker.permissionguide.PermissionInitActivity;
import com.iflytek.elpmobile.study.locker.setting.LockerSettingActivity;
import com.iflytek.elpmobile.study.locker.setting.LockerPwdSettingActivity;
import com.iflytek.elpmobile.study.locker.setting.LockerSwitchItem;
import com.iflytek.elpmobile.study.locker.setting.password.LockerPasswordActivity;
import com.iflytek.elpmobile.study.locker.setting.subject.LockerSubjectItem;
import com.iflytek.elpmobile.study.locker.setting.subject.LockerSubjectSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.Screens;
import standin.nativelibs.ShadowPackageUtils;

import static org.robolectric.Shadows.shadowOf;

/** The lock-screen questions, as the daily task list opens their settings (the study module of plug 3): the switch,
 *  the subjects the questions come from, the digit password. */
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
        assertEquals("[true, false, true]", checked(root).toString());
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
        for (char digit : digits.toCharArray()) {
            View key = Screens.find(pad.getWindow().getDecorView(), String.valueOf(digit));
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
