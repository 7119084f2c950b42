package com.iflytek.elpmobile.smartlearning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendAnswers;
import standin.Screens;

/** A student still on the initial password: the sign-in leads to the name check (AuthActivity), then to the password
 *  change, then to the main screen; with the password changed, the next sign-in goes straight to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class InitialPasswordTest extends ShellTestSupport {

    @Test
    public void theNameIsCheckedAndThePasswordChanged() throws Exception {
        Intent next = signInOnTheLoginScreen("student03", "pass3690");
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        AuthActivity auth = open(AuthActivity.class, next);
        ((TextView) auth.findViewById(R.id.auth_name_txt)).setText("王小刚");
        Screens.tap(auth.getWindow().getDecorView(), "确定");
        next = nextStarted();
        assertEquals(ChangePwdActivity.class.getName(), next.getComponent().getClassName());
        final ChangePwdActivity change = open(ChangePwdActivity.class, next);
        BackendAnswers.awaitHandled(); // the password rule
        ((TextView) change.findViewById(R.id.txt_old_password)).setText("pass3690");
        ((TextView) change.findViewById(R.id.new_password)).setText("abc13579");
        ((TextView) change.findViewById(R.id.confirm_new_password)).setText("abc13579");
        change.findViewById(R.id.btn_confirm).performClick();
        await("the change", change.getWindow().getDecorView(), change::isFinishing);
        assertEquals("密码修改成功", Screens.lastToast());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        next = signInOnTheLoginScreen("student03", "abc13579");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The password change's three fields hide what is typed. */
    @Test
    public void thePasswordsAreHiddenAsTyped() throws Exception {
        AuthActivity auth = open(AuthActivity.class, signInOnTheLoginScreen("student03", "pass3690"));
        ((TextView) auth.findViewById(R.id.auth_name_txt)).setText("王小刚");
        Screens.tap(auth.getWindow().getDecorView(), "确定");
        ChangePwdActivity change = open(ChangePwdActivity.class, nextStarted());
        for (int id : new int[] {R.id.txt_old_password, R.id.new_password, R.id.confirm_new_password}) {
            TextView field = (TextView) change.findViewById(id);
            field.setText("abc13579");
            assertTrue(field.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
            assertTrue(field.isShown() && field.getWidth() > 0);
        }
    }

    /** A name other than the student's is refused, and the screen stays. */
    @Test
    public void aWrongNameIsRefused() throws Exception {
        AuthActivity auth = open(AuthActivity.class, signInOnTheLoginScreen("student03", "pass3690"));
        ((TextView) auth.findViewById(R.id.auth_name_txt)).setText("王小明");
        Screens.tap(auth.getWindow().getDecorView(), "确定");
        assertEquals("姓名验证错误", Screens.lastToast());
        assertNull(nextStarted());
    }

    /** Signs in on the login screen; returns the screen that the sign-in opened. */
    private Intent signInOnTheLoginScreen(String account, String password) throws Exception {
        while (nextStarted() != null) {
            // what was started before
        }
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("showType", 0));
        ((TextView) login.findViewById(R.id.login_name)).setText(account);
        ((TextView) login.findViewById(R.id.login_pwd)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        final Intent[] opened = {null};
        await("the next screen", login.getWindow().getDecorView(), () -> {
            for (Intent i = nextStarted(); i != null; i = nextStarted()) {
                String name = i.getComponent() == null ? "" : i.getComponent().getClassName();
                if (name.equals(AuthActivity.class.getName()) || name.equals(MainActivity.class.getName())) {
                    opened[0] = i;
                }
            }
            return opened[0] != null;
        });
        assertTrue(opened[0] != null);
        return opened[0];
    }
}
