package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.widget;

import com.iflytek.elpmobile.smartlearning.ui.errorbook.ErrorbookFilterActivity;

public class TabViewPager {
    public Object getTabBar() {
        return null;
    }

    public void setAdapter(ErrorbookFilterActivity.FilterPagerAdapter arg0, int arg1) {
    }
}
