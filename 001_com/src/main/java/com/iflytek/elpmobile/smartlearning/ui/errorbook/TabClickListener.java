package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import android.view.View;

/** A tab of the tab pager was tapped: its page is shown. */
public class TabClickListener implements View.OnClickListener {

    private final TabViewPager pager;

    public TabClickListener(TabViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TabView) {
            pager.setCurrentItem(((TabView) v).getPosition());
        }
    }
}
