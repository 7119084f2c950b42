package com.iflytek.elpmobile.smartlearning.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.smartlearning.ui.PersonInfoActivity;
import com.iflytek.elpmobile.smartlearning.ui.mall.view.ZhiMallActivity;
import com.iflytek.elpmobile.smartlearning.ui.order.view.OrderListActivity;
import com.iflytek.elpmobile.smartlearning.ui.setting.view.SettingActivity;
import com.iflytek.elpmobile.smartlearning.ui.usercenter.fragment.BaseUCenterFragment;
import com.iflytek.elpmobile.smartlearning.ui.usercenter.fragment.StudentUCenterFragment;
import com.youzan.androidsdkx5.YouzanBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The user centre ("me" tab of the main screen): the student, the configured menus, sign-in, menu routes. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends ShellTestSupport {

    /** The main screen adds the student's user centre as its last tab page. */
    private View openUserCentre() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StudentUCenterFragment me = new StudentUCenterFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me, "me").commitNow();
        final View root = me.getView();
        final ListView menus = (ListView) root.findViewById(R.id.ucenter_menu_list);
        await("the menus", root, () -> menus.getAdapter() != null && menus.getAdapter().getCount() == 5);
        return root;
    }

    @Test
    public void showsTheStudentAndTheMenusConfiguredForStudents() throws Exception {
        View root = openUserCentre();
        assertEquals("李小明", ((TextView) root.findViewById(R.id.user_info_top_bar_name)).getText().toString());
        String shown = texts(root);
        assertTrue(shown, shown.contains("我的订单") && shown.contains("我的优惠券") && shown.contains("商城")
                && shown.contains("设置"));
        assertTrue(shown, !shown.contains("绑定孩子")); // the parents' section
        assertTrue(shown, shown.contains("合肥市第一中学") && shown.contains("七年级1班│学号: 20250701")); // the school line
    }

    /** The main screen's last tab: the user's bar and the menu rows lie in the page's scroll view, the last row is
     *  reached by scrolling, and the head bar stays on top. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi") // the start command's phone: the top area's sizes are the device's
    public void theMenusScrollWithThePage() throws Exception {
        FragmentActivity main = (FragmentActivity) openMain();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_bottom_tabs);
        await("the tabs", tabs, () -> tabs.getChildCount() > 0);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        View root = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            root = f instanceof BaseUCenterFragment && !f.isHidden() ? f.getView() : root;
        }
        final View page = root;
        final ListView menus = (ListView) page.findViewById(R.id.ucenter_menu_list);
        await("the menus laid out", page, () -> menus.getAdapter() != null && menus.getAdapter().getCount() == 5
                && menus.getChildCount() == 5 && !menus.isLayoutRequested());
        ScrollView scroll = (ScrollView) page.findViewById(R.id.fading_scrollview);
        assertTrue(isInside(menus, scroll) && isInside(page.findViewById(R.id.ucenter_top_bar), scroll));
        View last = menus.getChildAt(4);
        assertTrue(last.getHeight() > 0);
        scroll.fullScroll(View.FOCUS_DOWN);
        int[] row = new int[2];
        int[] shown = new int[2];
        last.getLocationInWindow(row);
        scroll.getLocationInWindow(shown);
        assertTrue(row[1] + last.getHeight() <= shown[1] + scroll.getHeight());
        assertTrue(page.findViewById(R.id.head_view).isShown());
        scroll.fullScroll(View.FOCUS_UP);
        // the user's bar shows the avatar whole, under the head bar and inside the green top area
        int[] avatar = new int[2];
        int[] head = new int[2];
        int[] top = new int[2];
        View avatarView = page.findViewById(R.id.user_info_top_bar_avatar);
        View topBar = page.findViewById(R.id.ucenter_top_bar);
        avatarView.getLocationInWindow(avatar);
        page.findViewById(R.id.head_view).getLocationInWindow(head);
        topBar.getLocationInWindow(top);
        assertTrue(avatar[1] >= head[1] + page.findViewById(R.id.head_view).getHeight());
        assertTrue(avatar[1] + avatarView.getHeight() <= top[1] + topBar.getHeight());
    }

    private static boolean isInside(View view, View parent) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == parent) {
                return true;
            }
        }
        return false;
    }

    /** The info area opens the student's profile. */
    @Test
    public void theInfoAreaOpensTheProfile() throws Exception {
        View root = openUserCentre();
        root.findViewById(R.id.user_info_cnm).performClick();
        assertEquals(PersonInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A menu opens its screen through the app's plug (NavigationRules); the gear opens the settings. */
    @Test
    public void aMenuAndTheGearOpenTheirScreens() throws Exception {
        View root = openUserCentre();
        ListView menus = (ListView) root.findViewById(R.id.ucenter_menu_list);
        menus.performItemClick(menus.getChildAt(0), 0, 0);
        Intent orders = nextStarted();
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        root.findViewById(R.id.head_view).findViewById(R.id.head_collect).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A menu with the shop's link (no inside link) opens the shop screen on that page, titled as the menu. */
    @Test
    public void theShopMenuOpensTheShopOnItsPage() throws Exception {
        View root = openUserCentre();
        ListView menus = (ListView) root.findViewById(R.id.ucenter_menu_list);
        menus.performItemClick(menus.getChildAt(2), 2, 0);
        Intent next = nextStarted();
        assertEquals(ZhiMallActivity.class.getName(), next.getComponent().getClassName());
        ZhiMallActivity shop = open(ZhiMallActivity.class, next);
        HeadView head = (HeadView) shop.findViewById(R.id.head_view);
        assertEquals("商城", ((TextView) head.findViewById(R.id.head_title)).getText().toString());
        String page = ((YouzanBrowser) shop.findViewById(R.id.view)).getUrl();
        assertTrue(page, page.startsWith("https://shop.youzan.example/"));
    }
}
