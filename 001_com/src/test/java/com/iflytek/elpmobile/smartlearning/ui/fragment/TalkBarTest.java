package com.iflytek.elpmobile.smartlearning.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.shits.ShitsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Screens;

/** The talk bar (the main screen's forum tab): the posts of the student's school, and of the class circle. */
@RunWith(RobolectricTestRunner.class)
public class TalkBarTest extends ShellTestSupport {

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi") // the start command's phone: the indicator's size is the device's
    public void showsTheSchoolsPostsThenTheClassCircle() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final SpitslotFragment talkBar = new SpitslotFragment(); // the main screen's page for the rq_forum tab
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, talkBar).commitNow();
        talkBar.ReloadData(); // what the main screen calls when it shows the tab
        await("the school's posts", talkBar.getView(), () -> rows(talkBar).contains("今天的数学作业终于写完了！"));
        String school = rows(talkBar);
        // the tab indicator lies behind the chosen circle's name (at its height, under its first tab)
        View indicator = ((ViewGroup) talkBar.getView().findViewById(R.id.spitslot_nav_scroll)).getChildAt(0);
        View first = tab(talkBar.getView(), "操场");
        int[] mark = new int[2];
        int[] name = new int[2];
        indicator.getLocationInWindow(mark);
        first.getLocationInWindow(name);
        int middle = name[1] + first.getHeight() / 2;
        assertTrue(mark[1] < middle && middle < mark[1] + indicator.getHeight());
        assertTrue(school, school.contains("七年级二班下周有篮球赛") && school.contains("八年级的物理实验好有趣"));
        assertTrue(school, school.contains("匿名")); // a hidden poster's name is not shown
        assertFalse(school, school.contains("别的学校的帖子"));

        tab(talkBar.getView(), "班级圈").performClick();
        await("the class circle", talkBar.getView(), () -> talkBar.getCurRingIndex() == 2
                && rows(talkBar).contains("班里谁借了我的英语词典？"));
        String clazz = rows(talkBar);
        assertTrue(clazz, clazz.contains("今天的数学作业终于写完了！"));
        assertFalse(clazz, clazz.contains("七年级二班下周有篮球赛"));
        // the indicator followed the pager to the chosen circle's name (the pager's scroll moves on frame by frame)
        final View chosen = tab(talkBar.getView(), "班级圈");
        await("the indicator under 班级圈", talkBar.getView(), () -> {
            talkBar.mViewPager.computeScroll();
            return left(indicator) == left(chosen);
        });
    }

    /** Back on a circle loaded before (操场, after 班级圈): it is the current circle again, the one that the post and
     *  back-to-top buttons act on. */
    @Test
    public void aCircleShownAgainIsTheCurrentOne() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final SpitslotFragment talkBar = new SpitslotFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, talkBar).commitNow();
        talkBar.ReloadData();
        await("the school's posts", talkBar.getView(), () -> rows(talkBar).contains("七年级二班下周有篮球赛"));
        tab(talkBar.getView(), "班级圈").performClick();
        await("the class circle", talkBar.getView(), () -> rows(talkBar).contains("班里谁借了我的英语词典？"));
        tab(talkBar.getView(), "操场").performClick();
        await("the school's posts again", talkBar.getView(), () -> talkBar.getCurRingIndex() == 0
                && rows(talkBar).contains("七年级二班下周有篮球赛"));
    }

    /** The main screen's 互动 tab: a swipe of the circle's list moves the floating post button (RelativeLayout params)
     *  and the page is laid out again, the list filling the page. */
    @Test
    public void aSwipedCircleListStaysLaidOut() throws Exception {
        final FragmentActivity main = (FragmentActivity) openMain();
        final View shown = main.getWindow().getDecorView();
        await("the tabs", shown, () -> Screens.find(shown, "互动") != null);
        Screens.tap(shown, "互动");
        final SpitslotFragment talkBar = shownTalkBar(main);
        await("the school's posts", shown, () -> rows(talkBar).contains("今天的数学作业终于写完了！"));
        final ListView list = talkBar.getHomeThreadListPage().listView;
        await("the list laid out", shown, () -> list.getHeight() > 0);

        long at = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int y = 280; y >= 100; y -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(at, at + 300 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(at, at + 250, MotionEvent.ACTION_UP, 100, 100, 0));
        View post = talkBar.getView().findViewById(R.id.btn_post_only);
        await("the page laid out after the swipe", shown, () -> !post.isLayoutRequested() && !list.isLayoutRequested());
        // the list came to rest: the buttons took their resting place (RelativeLayout params, padding over the tabs)
        assertEquals(main.getResources().getDimensionPixelSize(R.dimen.dimen_43px), post.getPaddingBottom());
        assertTrue(list.getHeight() > talkBar.getView().getHeight() / 2);
        assertTrue(post.isShown() || talkBar.getView().findViewById(R.id.btn_post).isShown());
        assertEquals(View.GONE, talkBar.getView().findViewById(R.id.spitslot_input_toolbar).getVisibility());
    }

    /** A post sent from the 互动 tab's post button shows on the circle it was posted to when its screen closes. */
    @Test
    public void aSentPostShowsOnTheShownCircle() throws Exception {
        final FragmentActivity main = (FragmentActivity) openMain();
        final View shown = main.getWindow().getDecorView();
        await("the tabs", shown, () -> Screens.find(shown, "互动") != null);
        Screens.tap(shown, "互动");
        final SpitslotFragment talkBar = shownTalkBar(main);
        await("the school's posts", shown, () -> rows(talkBar).contains("今天的数学作业终于写完了！"));
        Intent intent = new Intent(main, ShitsActivity.class); // as the post button builds it
        intent.putExtra("pageType", "操场");
        ShitsActivity write = open(ShitsActivity.class, intent);
        ((TextView) write.findViewById(R.id.shits_post_content_tx)).setText("期末考试大家加油！");
        write.findViewById(R.id.shits_head_view).findViewById(R.id.head_right_view).performClick();
        await("the post on 操场", shown, () -> write.isFinishing() && rows(talkBar).contains("期末考试大家加油！"));
    }

    private static SpitslotFragment shownTalkBar(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SpitslotFragment && !f.isHidden()) {
                return (SpitslotFragment) f;
            }
        }
        throw new AssertionError("no talk bar shown");
    }

    /** The rows that the current circle's list shows. */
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

    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    private static View tab(View root, String name) {
        ViewGroup tabs = (ViewGroup) root.findViewById(R.id.spitslot_nav);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i) instanceof TextView && name.contentEquals(((TextView) tabs.getChildAt(i)).getText())) {
                return tabs.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + name);
    }
}
