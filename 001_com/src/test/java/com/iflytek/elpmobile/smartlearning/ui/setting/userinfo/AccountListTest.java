package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.LoginActivity;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.usercenter.fragment.StudentUCenterFragment;
import com.iflytek.elpmobile.smartlearning.ui.wallet.view.VoucherActivity;
import com.iflytek.elpmobile.smartlearning.ui.wallet.view.VoucherListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.Screens;

/** A student with several accounts: the "me" tab's 我的账号 lists them; one is made the current one, unbound, or
 *  added. */
@RunWith(RobolectricTestRunner.class)
public class AccountListTest extends ShellTestSupport {

    @Test
    public void anotherAccountIsMadeTheCurrentOne() throws Exception {
        AccountListActivity screen = accounts();
        final ListView list = (ListView) screen.findViewById(R.id.child_list_view);
        // a row: the name between the avatar and the box of the account in use
        await("the rows laid out", list, () -> list.getChildCount() == 2 && !list.isLayoutRequested());
        View row = list.getChildAt(0);
        View name = row.findViewById(R.id.txt_child_name);
        assertTrue(name.getLeft() >= row.findViewById(R.id.head_image).getRight()
                && row.findViewById(R.id.check_child).getLeft() >= name.getRight());
        list.performItemClick(list.getChildAt(1), 1, 0);
        await("the switch", list, () -> "切换成功".equals(Screens.lastToast()));
        assertEquals("10000004", UserManager.getInstance().getStudentInfo().getId());
        assertTrue(UserManager.getInstance().getAccounts().get(1).isChange());

        // from now on the stand-in answers for the account switched to (the app goes on with the new sign-in's token)
        assertTrue(PlugManager.getInstance().startProduct(host(), "rq", "{\"module\":\"rq_myVoucher\"}"));
        VoucherActivity wallet = open(VoucherActivity.class, nextStarted());
        final View unused = unusedVouchers(wallet);
        await("the vouchers", unused, () -> texts(unused).contains("同步课程券"));
        assertTrue(texts(unused), texts(unused).contains("小学同步课程券") && !texts(unused).contains("初中同步课程券"));
    }

    /** The row's menu (a long press) 解绑, confirmed: the account leaves the list, also at the next sign-in. */
    @Test
    public void anAccountIsUnbound() throws Exception {
        AccountListActivity screen = accounts();
        final ListView list = (ListView) screen.findViewById(R.id.child_list_view);
        unbind(list, 1);
        await("the unbinding", list, () -> "已解绑学生账号".equals(Screens.lastToast()));
        assertTrue(Screens.shown(list), Screens.shown(list).contains("张小华(初中)") && !Screens.shown(list).contains("小学"));

        ListView again = (ListView) accounts().findViewById(R.id.child_list_view);
        assertTrue(Screens.shown(again), Screens.shown(again).contains("张小华(初中)") && !Screens.shown(again).contains("小学"));
        assertEquals("10000003", UserManager.getInstance().getStudentInfo().getId());
    }

    /** Unbinding the current account makes the one left the current one (the app signs in again). */
    @Test
    public void theCurrentAccountUnboundLeavesTheOtherCurrent() throws Exception {
        AccountListActivity screen = accounts();
        final ListView list = (ListView) screen.findViewById(R.id.child_list_view);
        unbind(list, 0);
        await("the sign-in as the other", list, () -> "10000004".equals(UserManager.getInstance().getStudentInfo().getId()));
        await("the list", list, () -> Screens.shown(list).contains("张小华(小学)") && !Screens.shown(list).contains("初中"));
        assertEquals(1, UserManager.getInstance().getAccounts().size());
        assertTrue(UserManager.getInstance().getAccounts().get(0).isChange());
    }

    /** The head's 添加 opens the add screen: a student account (account, password, name) joins the list, also at the
     *  next sign-in. */
    @Test
    public void aStudentAccountIsAdded() throws Exception {
        AccountListActivity screen = accounts();
        final ListView list = (ListView) screen.findViewById(R.id.child_list_view);
        BindAccountActivity add = addScreen(screen);
        // the form: the password hidden as typed, 取消 and 绑定 side by side under the fields
        assertTrue(((TextView) add.findViewById(R.id.edit_password)).getTransformationMethod()
                instanceof android.text.method.PasswordTransformationMethod);
        View cancel = add.findViewById(R.id.btn_cancel);
        View ok = add.findViewById(R.id.btn_ok);
        await("the form laid out", ok, () -> !ok.isLayoutRequested() && ok.getWidth() > 0);
        assertTrue(ok.getLeft() >= cancel.getRight() && ok.getTop() == cancel.getTop());
        fill(add, "student01", "pass1234", "李小明");
        await("the added account", list, () -> Screens.shown(list).contains("李小明(初中)"));
        assertEquals("绑定成功", Screens.lastToast());
        assertTrue(add.isFinishing());

        String again = Screens.shown(accounts().findViewById(R.id.child_list_view));
        assertTrue(again, again.contains("张小华(初中)") && again.contains("张小华(小学)") && again.contains("李小明(初中)"));
    }

    /** An account that is among the user's already is refused, and the list stays as it was. */
    @Test
    public void anAccountAlreadyAmongThemIsRefused() throws Exception {
        AccountListActivity screen = accounts();
        ListView list = (ListView) screen.findViewById(R.id.child_list_view);
        BindAccountActivity add = addScreen(screen);
        fill(add, "student02", "pass2468", "张小华");
        await("the refusal", list, () -> "您已绑定该学生账号".equals(Screens.lastToast()));
        assertFalse(add.isFinishing());
        assertEquals(2, list.getAdapter().getCount());
    }

    private BindAccountActivity addScreen(AccountListActivity screen) {
        Screens.tap(screen.getWindow().getDecorView(), "添加");
        Intent next = nextStarted();
        assertEquals(BindAccountActivity.class.getName(), next.getComponent().getClassName());
        return open(BindAccountActivity.class, next);
    }

    private static void fill(BindAccountActivity add, String account, String password, String name) {
        ((TextView) add.findViewById(R.id.edit_account)).setText(account);
        ((TextView) add.findViewById(R.id.edit_password)).setText(password);
        ((TextView) add.findViewById(R.id.edit_stu_name)).setText(name);
        Screens.tap(add.getWindow().getDecorView(), "绑定");
    }

    /** student02 signs in on the login screen (which keeps the account and password for a later sign-in) and opens
     *  the "me" tab's 我的账号. */
    private AccountListActivity accounts() throws Exception {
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
        assertTrue(Screens.shown(list), Screens.shown(list).contains("张小华"));
        return screen;
    }

    /** A long press on the row, 解绑 in its menu, 确定 in the question. */
    private static void unbind(ListView list, int row) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        View question = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertFalse(Screens.shown(question), Screens.shown(question).isEmpty());
        Screens.tap(question, "确定");
    }

    private static View unusedVouchers(VoucherActivity wallet) {
        for (Fragment f : wallet.getSupportFragmentManager().getFragments()) {
            if (f instanceof VoucherListFragment && Integer.valueOf(1).equals(f.getArguments().getSerializable("voucher_type"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab of unused vouchers");
    }
}
