package com.iflytek.elpmobile.smartlearning.ui.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.widget.recyclerview.HeaderFooterAdapter;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.BoardActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.PostDetailActivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;

/** A thread's board: the thread's page shows the board it stands in and a tap opens that board's threads; a community
 *  push that names a board by its title opens that board. */
@RunWith(RobolectricTestRunner.class)
public class ThreadBoardTest extends ShellTestSupport {

    @Test
    public void theThreadsBoardNameOpensTheBoard() throws Exception {
        Activity main = openMain();
        View home = main.getWindow().getDecorView();
        await("the home page", home, () -> home.findViewById(R.id.list_page) != null);
        RecyclerView hot = (RecyclerView) home.findViewById(R.id.list_page).findViewById(R.id.recycler_view);
        await("the hot threads", home, () -> thread(hot, "背单词的好办法") != null);
        thread(hot, "背单词的好办法").performClick();
        PostDetailActivty detail = open(PostDetailActivty.class, started(home, PostDetailActivty.class));
        ListView page = (ListView) detail.findViewById(R.id.listView);
        await("the thread", page, () -> page.getAdapter() != null);

        TextView board = (TextView) detail.findViewById(R.id.board_text);
        assertEquals("学习交流", board.getText().toString());
        board.performClick();
        assertBoardShows(open(BoardActivity.class, started(page, BoardActivity.class)), "学习交流", "物理实验报告怎么写",
                "运动会报名开始了");
    }

    @Test
    public void aPushNamingABoardOpensIt() throws Exception {
        PrefsStore.putBoolean("key_login_status", true);
        Activity main = openMain();
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        opened.putExtra(JPushInterface.EXTRA_EXTRA, "{\"productTag\":\"rq\",\"productParams\":"
                + "\"{\\\"module\\\":\\\"rq_forum\\\",\\\"title\\\":\\\"校园生活\\\"}\"}");
        opened.setPackage(app.getPackageName());
        app.sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();
        View shown = main.getWindow().getDecorView();
        assertBoardShows(open(BoardActivity.class, started(shown, BoardActivity.class)), "校园生活", "运动会报名开始了",
                "背单词的好办法");
    }

    /** The board's page: its title, a thread of its own, and none of another board. */
    private void assertBoardShows(BoardActivity board, String name, String own, String other) throws Exception {
        View shown = board.getWindow().getDecorView();
        RecyclerView threads = (RecyclerView) shown.findViewById(R.id.recycler_view);
        await("the board's threads", shown, () -> thread(threads, own) != null);
        assertTrue(texts(shown), texts(shown).contains(name));
        assertTrue("threads of another board stay out", thread(threads, other) == null);
    }

    /** The list's row (made and bound by the list's adapter) that shows the text, or null. */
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
}
