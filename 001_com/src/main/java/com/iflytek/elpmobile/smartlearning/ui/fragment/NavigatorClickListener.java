package com.iflytek.elpmobile.smartlearning.ui.fragment;

import android.view.View;

/** A circle's name in the talk bar's tab row: shows that circle's page (which loads it when first shown). */
public class NavigatorClickListener implements View.OnClickListener {
    private final SpitslotFragment fragment;
    private final int index;

    public NavigatorClickListener(SpitslotFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mViewPager != null) {
            fragment.mViewPager.setCurrentItem(index);
        }
    }
}
