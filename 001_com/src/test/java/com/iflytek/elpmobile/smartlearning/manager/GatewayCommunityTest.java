package com.iflytek.elpmobile.smartlearning.manager;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.widget.recyclerview.HeaderFooterAdapter;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.BoardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Screens;

/** The community in the API gateway mode (key_user_api_gateway 1): the board's threads come through SnsApi. */
@RunWith(RobolectricTestRunner.class)
public class GatewayCommunityTest extends ShellTestSupport {

    @After
    public void directMode() {
        PrefsStore.putInt("key_user_api_gateway", 0);
    }

    @Test
    public void aBoardListsItsThreadsThroughTheGateway() throws Exception {
        PrefsStore.putInt("key_user_api_gateway", 1);
        Activity main = openMain();
        View home = main.getWindow().getDecorView();
        await("the home menus", home, () -> Screens.find(home, "社区") != null);
        Screens.tap(home, "社区");
        BoardActivity board = open(BoardActivity.class, started(home, BoardActivity.class));
        View shown = board.getWindow().getDecorView();
        RecyclerView threads = (RecyclerView) shown.findViewById(R.id.recycler_view);
        await("the board's threads", shown, () -> thread(threads, "背单词的好办法") != null);
        assertTrue("threads of another board stay out", thread(threads, "运动会报名开始了") == null);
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
