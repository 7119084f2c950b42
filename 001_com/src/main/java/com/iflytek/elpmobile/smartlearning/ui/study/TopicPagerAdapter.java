package com.iflytek.elpmobile.smartlearning.ui.study;

public class TopicPagerAdapter {
    public TopicPagerAdapter(TopicViewPager arg0) {
    }

    public Object getCount() {
        return null;
    }

    public void notifyDataSetChanged() {
    }
}
