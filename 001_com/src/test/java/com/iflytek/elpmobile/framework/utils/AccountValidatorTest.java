package com.iflytek.elpmobile.framework.utils;

import static com.iflytek.elpmobile.framework.FrameworkTestSupport.signedOut;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.nativelibs.ShadowPackageUtils;

/** The checks of the sign-in and password forms: bounds, characters, and the message the user then sees. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowPackageUtils.class)
public class AccountValidatorTest {

    private Application app;

    @Before
    public void setUp() {
        app = signedOut();
    }

    private static boolean shown(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && contains(dialog.getWindow().getDecorView(), message);
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void signInPasswordsHaveSixToSixteenCharacters() {
        assertTrue(AccountValidator.checkPasswordLength(app, "123456"));
        assertTrue(AccountValidator.checkPasswordLength(app, "1234567890123456"));
        assertFalse(AccountValidator.checkPasswordLength(app, "12345"));
        assertTrue(shown("请输入正确的密码"));
        assertFalse(AccountValidator.checkPasswordLength(app, "12345678901234567"));
        assertFalse(AccountValidator.checkPasswordLength(app, ""));
        assertTrue(shown("请输入登录密码"));
    }

    @Test
    public void phoneNumbersAndEmails() {
        assertTrue(AccountValidator.isMobileNumber("13812345678"));
        assertFalse(AccountValidator.isMobileNumber("12812345678"));
        assertFalse(AccountValidator.isMobileNumber("1381234567"));
        assertTrue(AccountValidator.checkPhoneNumber(app, "12812345678"));
        assertFalse(AccountValidator.checkPhoneNumber(app, "2381234567x"));
        assertTrue(shown("请输入正确的手机号"));

        assertTrue(AccountValidator.isEmail("ab@c.cn"));
        assertFalse(AccountValidator.isEmail("a@b.cn"));
        assertFalse(AccountValidator.isEmail("学生@c.cn"));
    }
}
