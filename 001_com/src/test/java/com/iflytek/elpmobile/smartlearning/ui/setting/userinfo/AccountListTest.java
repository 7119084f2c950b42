package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.LoginActivity;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.usercenter.fragment.StudentUCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Screens;

/** A student with several accounts: the "me" tab's 我的账号 lists them, and one is made the current one. */
@RunWith(RobolectricTestRunner.class)
public class AccountListTest extends ShellTestSupport {

    @Test
    public void anotherAccountIsMadeTheCurrentOne() throws Exception {
        // the student signs in on the login screen (which keeps the account and password for a later sign-in)
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("showType", 0));
        ((TextView) login.findViewById(R.id.login_name)).setText("student02");
        ((TextView) login.findViewById(R.id.login_pwd)).setText("pass2468");
        login.findViewById(R.id.login_btn).performClick();
        final boolean[] main = {false};
        await("the main screen", login.getWindow().getDecorView(), () -> {
            for (Intent i = nextStarted(); i != null; i = nextStarted()) {
                main[0] |= MainActivity.class.getName().equals(i.getComponent().getClassName());
            }
            return main[0];
        });

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StudentUCenterFragment me = new StudentUCenterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me, "me").commitNow();
        final ListView menus = (ListView) me.getView().findViewById(R.id.ucenter_menu_list);
        await("the menus", me.getView(), () -> menus.getAdapter() != null && menus.getAdapter().getCount() == 5);
        assertEquals("我的账号", ((TextView) menus.getChildAt(3).findViewById(R.id.txt_menu_title)).getText().toString());
        menus.performItemClick(menus.getChildAt(3), 3, 0);
        Intent next = nextStarted();
        assertEquals(AccountListActivity.class.getName(), next.getComponent().getClassName());

        AccountListActivity screen = open(AccountListActivity.class, next);
        ListView list = (ListView) screen.findViewById(R.id.child_list_view);
        String shown = Screens.shown(list);
        assertTrue(shown, shown.contains("张小华(初中)") && shown.contains("张小华(小学)"));
        list.performItemClick(list.getChildAt(1), 1, 0);
        await("the switch", list, () -> "切换成功".equals(Screens.lastToast()));
        assertEquals("stu0004", UserManager.getInstance().getStudentInfo().getId());
        assertTrue(UserManager.getInstance().getAccounts().get(1).isChange());
    }
}
