package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.usercenter.fragment.ParentUCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Screens;

/** A parent binds a student: the parents' "me" tab menu 绑定孩子 opens the binding screen (the parent has a mobile). */
@RunWith(RobolectricTestRunner.class)
public class BindChildTest extends ShellTestSupport {

    /** The parent signs in (parent01 has one child, parent02 none), opens the "me" tab's 绑定孩子 and fills the form. */
    private BindChildActivity bind(String parent, String account, String password, String name) throws Exception {
        Screens.signIn(parent);
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ParentUCenterFragment me = new ParentUCenterFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me, "me").commitNow();
        final ListView menus = (ListView) me.getView().findViewById(R.id.ucenter_menu_list);
        await("the parents' menus", me.getView(), () -> menus.getAdapter() != null && menus.getAdapter().getCount() == 1);
        assertTrue(Screens.shown(me.getView()), Screens.find(me.getView(), "绑定孩子") != null);
        menus.performItemClick(menus.getChildAt(0), 0, 0);
        Intent next = nextStarted();
        assertEquals(BindChildActivity.class.getName(), next.getComponent().getClassName());
        BindChildActivity screen = open(BindChildActivity.class, next);
        ((EditText) screen.findViewById(R.id.bind_child_account)).setText(account);
        ((EditText) screen.findViewById(R.id.bind_child_password)).setText(password);
        ((EditText) screen.findViewById(R.id.bind_child_name)).setText(name);
        screen.findViewById(R.id.btn_next_step).performClick();
        return screen;
    }

    private static List<ChildInfo> children() {
        return UserManager.getInstance().getParentInfo().getChildrens();
    }

    /** The student is added to the parent's children; the child who was current stays current. */
    @Test
    public void aStudentIsBoundByAccountPasswordAndName() throws Exception {
        final BindChildActivity screen = bind("parent01", "student01", "pass1234", "李小明");
        await("the bound student", screen.getWindow().getDecorView(), () -> children().size() == 2);
        assertEquals("李小明", children().get(1).getName());
        assertFalse(children().get(1).isChange());
        assertEquals("李小红", UserManager.getInstance().getStudentInfo().getName());
    }

    /** A parent without a child binds one from the "me" tab, which (with no child's school to show) read the
     *  signed-in user again from its cache. */
    @Test
    public void aParentWithoutAChildBindsOne() throws Exception {
        final BindChildActivity screen = bind("parent02", "student01", "pass1234", "李小明");
        await("the binding", screen.getWindow().getDecorView(), screen::isFinishing);
        assertEquals("李小明", children().get(0).getName());
    }

    /** A parent without a mobile is sent to bind one first (an SMS code to it); then the binding screen opens. */
    @Test
    public void aParentWithoutAMobileBindsOneFirst() throws Exception {
        Screens.signIn("parent03");
        BindChildActivity.start(host());
        Intent next = nextStarted();
        assertEquals(com.iflytek.elpmobile.smartlearning.ui.BindPhoneActivity.class.getName(),
                next.getComponent().getClassName());
        final android.app.Activity phone = open(com.iflytek.elpmobile.smartlearning.ui.BindPhoneActivity.class, next);
        ((EditText) phone.findViewById(R.id.bind_phone_num)).setText("13700003333");
        phone.findViewById(R.id.btn_obtain_authcode).performClick();
        await("the SMS", phone.getWindow().getDecorView(), () -> "验证码已发送".equals(Screens.lastToast()));
        ((EditText) phone.findViewById(R.id.change_phone_authcode)).setText(standin.backend.ShellRoutes.smsSentTo("13700003333"));
        phone.findViewById(R.id.btn_confirm).performClick();
        await("the binding", phone.getWindow().getDecorView(), phone::isFinishing);
        assertEquals("验证成功", Screens.lastToast());
        assertEquals("13700003333", UserManager.getInstance().getParentInfo().getMobile());
        next = nextStarted();
        assertEquals(BindChildActivity.class.getName(), next.getComponent().getClassName());
        BindChildActivity bind = open(BindChildActivity.class, next);
        assertEquals("绑定账号即可查看账号学生的全部信息",
                ((android.widget.TextView) bind.findViewById(R.id.tv_black_hint)).getText().toString());
    }

    /** A name that is not the account's is refused with the service's reason, and nothing is bound. */
    @Test
    public void aWrongNameIsRefused() throws Exception {
        BindChildActivity screen = bind("parent01", "student01", "pass1234", "李小刚");
        View shown = screen.getWindow().getDecorView();
        await("the refusal", shown, () -> "学生姓名与账号不符".equals(Screens.lastToast()));
        assertEquals(1, children().size());
        assertTrue(!screen.isFinishing());
    }
}
