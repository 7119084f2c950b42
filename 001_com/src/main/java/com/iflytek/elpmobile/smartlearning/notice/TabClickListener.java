package com.iflytek.elpmobile.smartlearning.notice;

import android.view.View;

/** A tab of the notice screen: shows its page. */
public class TabClickListener implements View.OnClickListener {

    private final NoticeActivity activity;
    private final int index;

    public TabClickListener(NoticeActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(index);
        NoticeActivity.updateTabColors(activity, index);
    }
}
