package com.iflytek.elpmobile.framework.entities.user;

import static com.iflytek.elpmobile.framework.FrameworkTestSupport.signedOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.utils.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import standin.Screens;
import standin.nativelibs.ShadowPackageUtils;

/** Sign-in data: the user info the server answers is parsed by role, cached, and read back after a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowPackageUtils.class)
public class UserManagerTest {

    private static final String STUDENT = "{\"role\":\"student\",\"id\":\"s1\",\"token\":\"tok-s1\",\"name\":\"Li\","
            + "\"serverInfo\":{\"curServerTime\":%d}}";
    private static final String PARENT = "{\"role\":\"parent\",\"id\":\"p1\",\"token\":\"tok-p1\",\"childrens\":["
            + "{\"id\":\"c1\",\"token\":\"tok-c1\",\"isChange\":false},"
            + "{\"id\":\"c2\",\"token\":\"tok-c2\",\"isChange\":true}]}";

    private Application app;

    @Before
    public void setUp() {
        app = signedOut();
    }

    @After
    public void tearDown() {
        Screens.awaitActionLogs(); // the test's sign-in reports are through before the user leaves
        UserManager.getInstance().clearUserInfo();
        AppInfo.APP_TIME_D_VALUE = 0;
    }

    /** A new process: the manager is created again and knows only what was cached. */
    private static UserManager restart() throws Exception {
        Field instance = UserManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        return UserManager.getInstance();
    }

    @Test
    public void studentSignInKeepsRoleTokenAndServerClockAcrossARestart() throws Exception {
        long serverTime = System.currentTimeMillis() - 60 * 60 * 1000;
        UserManager.getInstance().parseUserInfo(String.format(STUDENT, serverTime));

        assertTrue(UserManager.getInstance().isStudent());
        assertEquals("tok-s1", UserManager.getInstance().getToken());
        assertTrue(Math.abs(AppInfo.getCurrTime() - serverTime) < 5000);

        UserManager again = restart();
        assertEquals("tok-s1", again.getToken());
        assertEquals("s1", again.getUserId());
        assertFalse(again.isParent());
    }

    @Test
    public void parentSignInWorksOnTheChildMarkedCurrent() throws Exception {
        UserManager.getInstance().parseUserInfo(PARENT);

        assertTrue(UserManager.getInstance().isParent());
        assertEquals("tok-p1", UserManager.getInstance().getToken());
        assertEquals("p1", UserManager.getInstance().getUserId());
        assertEquals("c2", UserManager.getInstance().getStudentUserId());

        assertEquals("c2", restart().getStudentUserId());
    }

    @Test
    public void userInfoWithoutRoleIsIncomplete() {
        try {
            UserManager.getInstance().parseUserInfo("{\"id\":\"s1\",\"token\":\"t\"}");
            fail("accepted user info without a role");
        } catch (IllegalStateException expected) {
            assertFalse(UserManager.getInstance().isLogin());
        }
    }

    /** Leaving the app (logout()) clears the session in memory; the next start signs in again from the settings. */
    @Test
    public void leavingTheAppKeepsTheSignInForTheNextStartButSigningOutDoesNot() throws Exception {
        UserManager.getInstance().parseUserInfo(String.format(STUDENT, 0L));
        UserManager.getInstance().saveUserAccountInfo("student01", "pass1234", "ZX");
        // the sign-in's action log goes out on the program's log thread, which reads the signed-in user: the user
        // leaves after that, not in the middle of it (see Screens.awaitActionLogs)
        Screens.awaitActionLogs();
        UserManager.getInstance().clearUserInfo();
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals("tok-s1", restart().getToken());
        assertTrue(UserManager.getInstance().isLoginByFile());

        UserManager.getInstance().clearAllUserInfo();
        UserManager again = restart();
        assertFalse(again.isStudent());
        assertEquals(null, again.getToken());
        assertFalse(again.isLoginByFile());
    }

    @Test
    public void savedPasswordIsStoredEncryptedAndReadBackPlain() throws Exception {
        UserManager.getInstance().parseUserInfo(String.format(STUDENT, 0L));
        UserManager.getInstance().saveUserAccountInfo("student01", "pass1234", "ZX");

        String stored = app.getSharedPreferences("share_config", Context.MODE_PRIVATE)
                .getString(PrefsStore.STUDENT_PWD_KEY, null);
        assertNotEquals("pass1234", stored);
        assertEquals("pass1234", PrefsStore.getString(PrefsStore.STUDENT_PWD_KEY, null));
        assertEquals("student01", PrefsStore.getString(PrefsStore.STUDENT_NUMBER_KEY, null));
        assertTrue(UserManager.getInstance().isLoginByFile());
    }
}
