package com.iflytek.elpmobile.smartlearning.ui.study;

import android.view.View;

import android.support.v4.view.PagerAdapter;

public class TopicPagerAdapter extends PagerAdapter {
    public TopicPagerAdapter(TopicViewPager arg0) {
    }



    @Override
    public boolean isViewFromObject(View view, Object object) {
        return false;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
