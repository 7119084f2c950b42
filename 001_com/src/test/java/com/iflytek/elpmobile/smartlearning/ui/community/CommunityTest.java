package com.iflytek.elpmobile.smartlearning.ui.community;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.widget.recyclerview.HeaderFooterAdapter;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.BoardActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.PostDetailActivty;

import standin.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The community as the home page reaches it: the hot threads under the home page, a thread's page with its replies,
 *  a reply sent there, and a board's threads from the home page's menu. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest extends ShellTestSupport {

    @Test
    public void aHotThreadOpensItsPageWithItsReplies() throws Exception {
        ListView page = openThread("背单词的好办法");
        String shown = rows(page);
        assertTrue(shown, shown.contains("每天早上背二十个，晚上再复习一遍。"));
        assertTrue(shown, shown.indexOf("试试看，谢谢分享") >= 0 && shown.indexOf("试试看，谢谢分享") < shown.indexOf("晚上复习很有用")); // newest first
    }

    @Test
    public void aSentReplyJoinsTheThread() throws Exception {
        ListView page = openThread("背单词的好办法");
        page.getRootView().findViewById(R.id.post_bottom_comment).performClick();
        View input = shadowOf(app).getLatestPopupWindow().getContentView();
        ((TextView) input.findViewById(R.id.detail_input)).setText("我每天背三十个");
        input.findViewById(R.id.detail_send).performClick();
        await("the reply", page, () -> rows(page).contains("我每天背三十个"));

        String again = rows(openThread("背单词的好办法")); // the thread opened again lists it from the stand-in
        assertTrue(again, again.indexOf("我每天背三十个") >= 0 && again.indexOf("我每天背三十个") < again.indexOf("试试看，谢谢分享"));
    }

    @Test
    public void theHomeMenuOpensABoardsThreads() throws Exception {
        Activity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        while (nextStarted() != null) {
            // what the main screen started on its own
        }
        View home = main.getWindow().getDecorView();
        await("the home menus", home, () -> Screens.find(home, "社区") != null);
        Screens.tap(home, "社区");
        BoardActivity board = open(BoardActivity.class, started(home, BoardActivity.class));
        View shown = board.getWindow().getDecorView();
        RecyclerView threads = (RecyclerView) shown.findViewById(R.id.recycler_view);
        await("the board's threads", shown, () -> thread(threads, "背单词的好办法") != null);
        assertTrue(texts(shown), texts(shown).contains("学习交流"));
        assertTrue(texts(thread(threads, "背单词的好办法")), texts(thread(threads, "背单词的好办法")).contains("85阅读"));
        assertTrue("threads of another board stay out", thread(threads, "运动会报名开始了") == null);

        thread(threads, "物理实验报告怎么写").performClick();
        PostDetailActivty detail = open(PostDetailActivty.class, started(shown, PostDetailActivty.class));
        ListView page = (ListView) detail.findViewById(R.id.listView);
        await("the thread's replies", page, () -> rows(page).contains("先写现象，再写结论"));
    }

    /** The main screen's home page: taps its hot thread with this title; answers the list of the thread's page once
     *  its replies are in. */
    private ListView openThread(String title) throws Exception {
        Activity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        while (nextStarted() != null) {
            // what the main screen started on its own
        }
        View shown = main.getWindow().getDecorView();
        await("the home page", shown, () -> shown.findViewById(R.id.list_page) != null);
        RecyclerView threads = (RecyclerView) shown.findViewById(R.id.list_page).findViewById(R.id.recycler_view);
        await("the hot threads", shown, () -> thread(threads, title) != null);
        thread(threads, title).performClick();
        PostDetailActivty detail = open(PostDetailActivty.class, started(shown, PostDetailActivty.class));
        ListView page = (ListView) detail.findViewById(R.id.listView);
        await("the thread's replies", page, () -> page.getAdapter() != null
                && page.getAdapter().getCount() > page.getHeaderViewsCount());
        return page;
    }

    /** The home list's row (made and bound by the list's adapter) that shows the text, or null. */
    private static View thread(RecyclerView list, String text) {
        HeaderFooterAdapter<?> adapter = (HeaderFooterAdapter<?>) list.getAdapter();
        for (int i = adapter.getHeaderCount(); i < adapter.getItemCount() - adapter.getFooterCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (texts(row.itemView).contains(text)) {
                return row.itemView;
            }
        }
        return null;
    }

    /** The texts of the page's rows, its header (the thread) first. */
    private static String rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            shown.append(texts(adapter.getView(i, null, list))).append('|');
        }
        return shown.toString();
    }
}
