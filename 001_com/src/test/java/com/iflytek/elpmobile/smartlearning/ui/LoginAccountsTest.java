package com.iflytek.elpmobile.smartlearning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Screens;

/** The login screen's remembered accounts (the arrow by the account field): the accounts signed in here, newest
 *  first; one picked signs in with its kept password; one deleted is forgotten. */
@RunWith(RobolectricTestRunner.class)
public class LoginAccountsTest extends ShellTestSupport {

    @Test
    public void aRememberedAccountSignsInWithItsPassword() throws Exception {
        signInOnTheForm("student01", "pass1234");
        signInOnTheForm("student02", "pass2468");
        LoginActivity login = openLogin();
        View list = rememberedAccounts(login);
        assertTrue(texts(list), texts(list).startsWith("student02|×|student01|×"));

        Screens.tap(list, "student01");
        Intent main = started(login.getWindow().getDecorView(), MainActivity.class);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("student01", field(login, R.id.login_name));
        assertEquals("10000001", UserManager.getInstance().getStudentInfo().getId());
    }

    @Test
    public void aDeletedAccountIsForgotten() throws Exception {
        signInOnTheForm("student01", "pass1234");
        signInOnTheForm("student02", "pass2468");
        LoginActivity login = openLogin();
        View list = rememberedAccounts(login);
        // the shown account's ×: asked first, then the next account takes the fields
        Screens.tap((View) Screens.find(list, "student02").getParent(), "×");
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(ask), texts(ask).contains("确定删除账号 student02 吗？"));
        Screens.tap(ask, "确定");
        assertEquals("student01", field(login, R.id.login_name));
        assertEquals("pass1234", field(login, R.id.login_pwd));

        View again = rememberedAccounts(login);
        assertTrue(texts(again), texts(again).startsWith("student01|×"));
        assertFalse(texts(again), texts(again).contains("student02"));
    }

    /** The login screen as the splash or signing out opens it. */
    private LoginActivity openLogin() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("showType", 0));
        while (nextStarted() != null) {
            // what opening it started
        }
        return login;
    }

    /** Signs in by the form, as a user types it (the screen remembers the account). */
    private void signInOnTheForm(String name, String password) throws Exception {
        LoginActivity login = openLogin();
        ((TextView) login.findViewById(R.id.login_name)).setText(name);
        ((TextView) login.findViewById(R.id.login_pwd)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        started(login.getWindow().getDecorView(), MainActivity.class);
    }

    /** The arrow's list (it drops down a moment after the tap). */
    private View rememberedAccounts(LoginActivity login) throws Exception {
        login.findViewById(R.id.btn_history).performClick();
        View shown = login.getWindow().getDecorView();
        await("the remembered accounts", shown, () -> {
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    private static String field(LoginActivity login, int id) {
        return ((TextView) login.findViewById(id)).getText().toString();
    }
}
