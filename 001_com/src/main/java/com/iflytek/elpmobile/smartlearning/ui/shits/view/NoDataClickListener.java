package com.iflytek.elpmobile.smartlearning.ui.shits.view;

import android.view.View;

/** The "no data" panel of a list page: a tap hides it and loads the page again. */
public class NoDataClickListener implements View.OnClickListener {

    private final DropdownListPage page;

    public NoDataClickListener(DropdownListPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        if (page.freshView != null) {
            page.freshView.startRefresh();
        }
    }
}
