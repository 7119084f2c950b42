package com.iflytek.elpmobile.smartlearning.ui.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The talk bar (the main screen's forum tab): the posts of the student's school, and of the class circle. */
@RunWith(RobolectricTestRunner.class)
public class TalkBarTest extends ShellTestSupport {

    @Test
    public void showsTheSchoolsPostsThenTheClassCircle() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final SpitslotFragment talkBar = new SpitslotFragment(); // the main screen's page for the rq_forum tab
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, talkBar).commitNow();
        talkBar.ReloadData(); // what the main screen calls when it shows the tab
        await("the school's posts", talkBar.getView(), () -> rows(talkBar).contains("今天的数学作业终于写完了！"));
        String school = rows(talkBar);
        assertTrue(school, school.contains("七年级二班下周有篮球赛") && school.contains("八年级的物理实验好有趣"));
        assertTrue(school, school.contains("匿名")); // a hidden poster's name is not shown
        assertFalse(school, school.contains("别的学校的帖子"));

        tab(talkBar.getView(), "班级圈").performClick();
        await("the class circle", talkBar.getView(), () -> talkBar.getCurRingIndex() == 2
                && rows(talkBar).contains("班里谁借了我的英语词典？"));
        String clazz = rows(talkBar);
        assertTrue(clazz, clazz.contains("今天的数学作业终于写完了！"));
        assertFalse(clazz, clazz.contains("七年级二班下周有篮球赛"));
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
