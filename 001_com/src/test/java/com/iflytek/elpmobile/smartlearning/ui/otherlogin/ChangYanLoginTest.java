package com.iflytek.elpmobile.smartlearning.ui.otherlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.LoginActivity;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.otherlogin.activity.ChangYanLoginActivity;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.BindChildActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Screens;

/**
 * The login screen's other-login button (shown in the channel builds that offer it): the other account service's
 * sign-in screen, through the program's own login request (type=edc) and its sign-in of the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangYanLoginTest extends ShellTestSupport {

    private String channel;

    /** A build of a channel that shows the button: the channel number the program reads from its manifest. */
    @Before
    public void channelBuild() {
        channel = AppInfo.CHANNEL_NO;
        AppInfo.CHANNEL_NO = AppInfo.HG_CHANNEL_NO;
    }

    @After
    public void ownChannel() {
        AppInfo.CHANNEL_NO = channel;
    }

    private ChangYanLoginActivity signIn(String name, String password) throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("showType", 0));
        View button = login.findViewById(R.id.btn_other_login_changyan);
        assertTrue(button.isShown());
        button.performClick();
        Intent next = nextStarted();
        while (next != null && !ChangYanLoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = nextStarted();
        }
        ChangYanLoginActivity other = open(ChangYanLoginActivity.class, next);
        ((EditText) other.findViewById(R.id.login_name)).setText(name);
        ((EditText) other.findViewById(R.id.login_pwd)).setText(password);
        other.findViewById(R.id.login_btn).performClick();
        return other;
    }

    /** A parent with a bound child signs in and goes on to the main screen, the child being the current one. */
    @Test
    public void aParentSignsInToTheMainScreen() throws Exception {
        ChangYanLoginActivity other = signIn("parent01", "pass5678");
        started(other.getWindow().getDecorView(), MainActivity.class);
        assertTrue(UserManager.getInstance().isParent());
        assertEquals("李小红", UserManager.getInstance().getStudentInfo().getName());
    }

    /** A parent with no child yet binds one first (the bind screen, from the login), then goes on to the main screen
     *  with that child the current one. */
    @Test
    public void aParentWithoutAChildBindsOneFirst() throws Exception {
        ChangYanLoginActivity other = signIn("parent02", "pass1357");
        Intent bind = started(other.getWindow().getDecorView(), BindChildActivity.class);
        assertEquals("FROM_LOGIN", bind.getStringExtra("origin"));
        BindChildActivity screen = open(BindChildActivity.class, bind);
        ((EditText) screen.findViewById(R.id.bind_child_account)).setText("student01");
        ((EditText) screen.findViewById(R.id.bind_child_password)).setText("pass1234");
        ((EditText) screen.findViewById(R.id.bind_child_name)).setText("李小明");
        screen.findViewById(R.id.btn_next_step).performClick();
        started(screen.getWindow().getDecorView(), MainActivity.class);
        assertEquals("李小明", UserManager.getInstance().getStudentInfo().getName());
    }

    /** The school account's name is not one of the other service's: it is refused as an unknown user. */
    @Test
    public void aSchoolAccountIsUnknownThere() throws Exception {
        ChangYanLoginActivity other = signIn("student01", "pass1234");
        await("the refusal", other.getWindow().getDecorView(), () -> "用户不存在".equals(Screens.lastToast()));
        assertTrue(!other.isFinishing());
    }
}
