package com.iflytek.elpmobile.smartlearning.ui.shits.view;

import android.view.View;

/**
 * Scrolling of a list page: the back-to-top button hides while the list moves and comes back when
 * it stops away from the top.
 */
public class PageTalkbarListener implements TalkbarListView.TalkbarListener {

    private final DropdownListPage page;

    public PageTalkbarListener(DropdownListPage page) {
        this.page = page;
    }

    @Override
    public void onScrollStart() {
        if (page.returnToTopView != null) {
            page.returnToTopView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollEnd() {
        if (page.returnToTopView != null && page.listView != null) {
            page.returnToTopView.setVisibility(page.listView.getFirstVisiblePosition() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
