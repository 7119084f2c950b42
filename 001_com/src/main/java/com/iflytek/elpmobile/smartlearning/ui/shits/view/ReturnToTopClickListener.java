package com.iflytek.elpmobile.smartlearning.ui.shits.view;

import android.view.View;

/** The back-to-top button of a list page: scrolls the list to its first row. */
public class ReturnToTopClickListener implements View.OnClickListener {

    private final DropdownListPage page;

    public ReturnToTopClickListener(DropdownListPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.listView != null) {
            page.listView.setSelection(0);
        }
        v.setVisibility(View.GONE);
    }
}
