package com.iflytek.elpmobile.utils;

import static com.iflytek.elpmobile.framework.FrameworkTestSupport.signedOut;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.iflytek.elpmobile.framework.entities.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.nativelibs.ShadowPackageUtils;

/** Web pages of the app get the user's token and the child the page is about appended to their url. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowPackageUtils.class)
public class JsUtilsTest {

    @Before
    public void setUp() {
        signedOut();
    }

    @After
    public void tearDown() {
        UserManager.getInstance().clearUserInfo();
    }

    @Test
    public void aStudentsPagesCarryTheirOwnId() throws Exception {
        UserManager.getInstance().parseUserInfo("{\"role\":\"student\",\"id\":\"s1\",\"token\":\"tok-s1\"}");
        assertEquals("https://h5.example/report?exam=7&token=tok-s1&childrenId=s1",
                JsUtils.appendTokenAndId("https://h5.example/report?exam=7"));
    }

    @Test
    public void aParentsPagesCarryTheCurrentChild() throws Exception {
        UserManager.getInstance().parseUserInfo("{\"role\":\"parent\",\"id\":\"p1\",\"token\":\"tok-p1\",\"childrens\":["
                + "{\"id\":\"c1\",\"isChange\":false,\"userInfo\":{\"id\":\"u-c1\"}},"
                + "{\"id\":\"c2\",\"isChange\":true,\"userInfo\":{\"id\":\"u-c2\"}}]}");
        assertEquals("https://h5.example/report?exam=7&token=tok-p1&childrenId=u-c2",
                JsUtils.appendTokenAndId("https://h5.example/report?exam=7"));
    }
}
