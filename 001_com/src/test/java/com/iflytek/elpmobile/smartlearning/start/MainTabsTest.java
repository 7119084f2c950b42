package com.iflytek.elpmobile.smartlearning.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ThisApplicationLike;
import com.iflytek.elpmobile.smartlearning.duiba.pointstore.CreditActivity;
import com.iflytek.elpmobile.smartlearning.ui.LoginActivity;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.WebEntryFragment;
import com.iflytek.elpmobile.smartlearning.ui.fragment.SpitslotFragment;
import com.iflytek.elpmobile.smartlearning.ui.usercenter.fragment.BaseUCenterFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.BackendAnswers;
import standin.Screens;
import standin.backend.BackendServer;

/** The main screen's tabs, after signing in as AppStartTest does: each page shows what it loads when its tab is picked. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainTabsTest {

    private ActivityController<MainActivity> mainScreen;
    private MainActivity main;

    /** Lets the answers to what this test started arrive, and be handled, before the next test begins. */
    @After
    public void awaitQuietBackend() throws Exception {
        BackendAnswers.awaitHandled();
    }

    @Before
    public void signInToTheMainScreen() throws Exception {
        BackendServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        Screens.grantManifestPermissions(); // installed as with "adb install -g"
        ThisApplicationLike.mAppHasInit = false;
        Field prefs = PrefsStore.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("showType", 0)).setup().get();
        idle();
        ((TextView) login.findViewById(R.id.login_name)).setText("student01");
        ((TextView) login.findViewById(R.id.login_pwd)).setText("pass1234");
        login.findViewById(R.id.login_btn).performClick();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        mainScreen = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        main = mainScreen.get();
        final ViewGroup tabs = main.findViewById(R.id.main_bottom_tabs);
        waitFor(() -> tabs.getChildCount() > 0);
    }

    @Test
    public void homeTabShowsTheBannersInForce() {
        final View[] banner = new View[1];
        waitFor(() -> (banner[0] = main.findViewById(R.id.main_banner_view)) != null && banner[0].getVisibility() == View.VISIBLE);
        assertEquals(2, ((ViewGroup) ((ViewGroup) banner[0]).getChildAt(1)).getChildCount()); // a dot a banner; one has ended
        // the shown banner's picture fills the banner (not its own small size in a corner)
        final View[] picture = new View[1];
        waitFor(() -> (picture[0] = banner[0].findViewById(R.id.ivBanner)) != null && !banner[0].isLayoutRequested());
        assertEquals(banner[0].getWidth(), picture[0].getWidth());
        assertEquals(banner[0].getHeight(), picture[0].getHeight());
    }

    /** The banners turn by themselves while the main screen shows, hold while it is paused, and turn again when it resumes. */
    @Test
    public void thePausedMainScreensBannersHold() {
        final View[] banner = new View[1];
        waitFor(() -> (banner[0] = main.findViewById(R.id.main_banner_view)) != null && banner[0].getVisibility() == View.VISIBLE);
        ViewPager pager = (ViewPager) ((ViewGroup) banner[0]).getChildAt(0);
        mainScreen.pause();
        int shown = pager.getCurrentItem();
        for (int second = 0; second < 12; second++) { // the banners turn every 5 seconds
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("the paused screen's banner stays", shown, pager.getCurrentItem());
        }
        mainScreen.resume();
        waitFor(() -> pager.getCurrentItem() != shown);
    }

    /** A tap on the banner (a single tap on its pager) opens the web page that the shown banner links to. */
    @Test
    public void aTappedBannerOpensItsPage() {
        final View[] banner = new View[1];
        waitFor(() -> (banner[0] = main.findViewById(R.id.main_banner_view)) != null && banner[0].getVisibility() == View.VISIBLE);
        View pager = ((ViewGroup) banner[0]).getChildAt(0);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the main screen started before the tap
        }
        long now = android.os.SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(WebDetailActivity.class.getName(), next[0].getComponent().getClassName());
        String page = next[0].getStringExtra("key_title") + " " + next[0].getStringExtra("key_url");
        assertTrue(page, page.startsWith("寒假学习计划 https://h5.example/activity/winter-plan")
                || page.startsWith("期末复习冲刺 https://h5.example/activity/final-review"));
    }

    /** The home page's app menu (the student's): a product's menu opens its screen, a web one its page. */
    @Test
    public void homeMenusOpenTheirScreens() {
        final View shown = main.getWindow().getDecorView();
        waitFor(() -> Screens.find(shown, "积分商城") != null && Screens.find(shown, "学习资讯") != null);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the main screen started before the tap
        }
        Screens.tap(shown, "积分商城");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreditActivity.class.getName(), next.getComponent().getClassName());
        Screens.tap(shown, "学习资讯");
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("key_url"), next.getStringExtra("key_url").startsWith("https://h5.example/student/news"));
    }

    @Test
    public void forumTabShowsTheSchoolCirclesPosts() {
        tab("互动").performClick();
        final SpitslotFragment talkBar = page(SpitslotFragment.class);
        waitFor(() -> rows(talkBar).contains("今天的数学作业终于写完了！"));
        assertTrue(rows(talkBar).contains("七年级二班下周有篮球赛"));
    }

    @Test
    public void webTabLoadsItsAddressOnFirstSelection() {
        tab("发现").performClick();
        WebViewEx web = (WebViewEx) page(WebEntryFragment.class).getView().findViewById(R.id.rq_entry_wbeview);
        String url = web.getUrl();
        assertTrue(url, url != null && url.startsWith("https://h5.example/student/discover"));
    }

    @Test
    public void meTabShowsTheMessageCentresRedPoint() {
        ViewGroup tabs = main.findViewById(R.id.main_bottom_tabs);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        final View dot = page(BaseUCenterFragment.class).getView().findViewById(R.id.head_message_text);
        waitFor(() -> dot.getVisibility() == View.VISIBLE); // a notice is new in the stand-in's messages
    }

    /** The discover tab's red dot (the menu data asks for it) sits at the top right of the tab's icon and title. */
    @Test
    public void theDiscoverTabsDotSitsAtItsTopRight() {
        final View discover = tab("发现");
        final View dot = discover.findViewById(R.id.txt_corner_mark);
        final View icon = discover.findViewById(R.id.tab_item_top_img);
        waitFor(() -> dot.getVisibility() == View.VISIBLE && !discover.isLayoutRequested() && icon.getWidth() > 0);
        int[] d = new int[2];
        int[] i = new int[2];
        dot.getLocationInWindow(d);
        icon.getLocationInWindow(i);
        assertTrue(d[0] + dot.getWidth() > i[0] + icon.getWidth() && d[1] <= i[1]);
    }

    /** The 发现 tab's icon is the menu's picture: the normal one, and the selected one once the tab is picked. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDiscoverTabShowsItsMenusIcons() {
        final ImageView icon = (ImageView) tab("发现").findViewById(R.id.tab_item_top_img);
        waitFor(() -> iconColour(icon) == 0xFFE8A3C9); // tab-discover-nor.png
        tab("发现").performClick();
        waitFor(() -> iconColour(icon) == 0xFF8A1659); // tab-discover-pre.png
    }

    private static int iconColour(ImageView icon) {
        Drawable shown = icon.getDrawable();
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getPixel(24, 24) : 0;
    }

    private View tab(String title) {
        ViewGroup tabs = main.findViewById(R.id.main_bottom_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (texts(tabs.getChildAt(i)).contains(title)) {
                return tabs.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + title);
    }

    private <T> T page(Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && !f.isHidden()) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no shown " + type.getSimpleName());
    }

    private static String rows(SpitslotFragment talkBar) {
        ListView list = talkBar.getHomeThreadListPage().listView;
        ListAdapter adapter = list.getAdapter();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) != android.widget.Adapter.IGNORE_ITEM_VIEW_TYPE) {
                shown.append(texts(adapter.getView(i, null, list))).append('|');
            }
        }
        return shown.toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets the looper run, and the stand-in answer on its threads, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        try {
            Screens.await("the condition", null, condition::getAsBoolean);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String texts(View view) {
        StringBuilder into = new StringBuilder();
        if (view instanceof TextView) {
            into.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                into.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return into.toString();
    }
}
