package com.iflytek.elpmobile.smartlearning.ui.fragment;

import android.widget.AbsListView;

import com.iflytek.elpmobile.smartlearning.ui.shits.view.ThreadListPage;

/**
 * Scrolling of a circle's post list: while it moves the keyboard closes and the bottom bar gets
 * out of the way; when it rests the bar comes back; the "to top" button shows once the first
 * post has scrolled away.
 */
public class ListScrollListener implements AbsListView.OnScrollListener {

    private final SpitslotFragment fragment;
    private final ThreadListPage page;

    public ListScrollListener(SpitslotFragment fragment, ThreadListPage page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            fragment.onScrollStart();
        } else if (scrollState == SCROLL_STATE_IDLE) {
            fragment.handleBottomNavigatorShow(false, false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.hideToTopBtn(firstVisibleItem == 0);
    }
}
