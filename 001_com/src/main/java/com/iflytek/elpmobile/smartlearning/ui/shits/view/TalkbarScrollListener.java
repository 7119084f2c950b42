package com.iflytek.elpmobile.smartlearning.ui.shits.view;

import android.widget.AbsListView;

/**
 * Scroll states of a talk bar list: leaving the idle state is a scroll start, coming back to it a
 * scroll end (told a moment later, so a fling's end is not taken for a stop).
 */
public class TalkbarScrollListener implements AbsListView.OnScrollListener {

    private static final long END_DELAY_MS = 200;

    private final TalkbarListView listView;

    public TalkbarScrollListener(TalkbarListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int previous = listView.scrollState;
        listView.scrollState = scrollState;
        if (scrollState == SCROLL_STATE_IDLE) {
            listView.handler.sendEmptyMessageDelayed(TalkbarHandler.MSG_SCROLL_END, END_DELAY_MS);
        } else if (previous == SCROLL_STATE_IDLE) {
            listView.handler.removeMessages(TalkbarHandler.MSG_SCROLL_END);
            listView.handler.sendEmptyMessage(TalkbarHandler.MSG_SCROLL_START);
        }
    }
}
