package com.iflytek.elpmobile.smartlearning.ui.fragment;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

/** Swiping the talk bar's circles: the tab row follows and the circle loads when first shown. */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    private final SpitslotFragment fragment;

    public PageChangeListener(SpitslotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The tab row's indicator (one tab wide) moves along with the swipe, to the circle shown.
        ImageView line = fragment.mNavigatorLines.get(0);
        line.setTranslationX((position + positionOffset) * line.getWidth());
    }

    @Override
    public void onPageSelected(int position) {
        fragment.setNavigatorTextColor(position);
        fragment.reloadData(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
