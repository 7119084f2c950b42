package com.iflytek.elpmobile.smartlearning.ui.component;

import android.view.View;

/** A tapped question number tab: it becomes the selected one and the tab listener is told. */
public class TabClickListener implements View.OnClickListener {
    private final TabScrollView tabScrollView;

    public TabClickListener(TabScrollView tabScrollView) {
        this.tabScrollView = tabScrollView;
    }

    @Override
    public void onClick(View v) {
        if (!(v.getTag() instanceof Integer)) {
            return;
        }
        int index = (Integer) v.getTag();
        tabScrollView.selectTab(index);
        if (tabScrollView.onTabChangeListener != null) {
            tabScrollView.onTabChangeListener.onTabChange(index);
        }
    }
}
