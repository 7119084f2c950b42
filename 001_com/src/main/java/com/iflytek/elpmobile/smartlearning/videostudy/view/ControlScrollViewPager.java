package com.iflytek.elpmobile.smartlearning.videostudy.view;

import com.iflytek.elpmobile.smartlearning.ui.OnPageChangeListener;
import com.iflytek.elpmobile.smartlearning.videostudy.adapter.VideoViewPageAdapter;

public class ControlScrollViewPager {
    public void setAdapter(VideoViewPageAdapter arg0) {
    }

    public void setOnPageChangeListener(OnPageChangeListener arg0) {
    }

    public void setOffscreenPageLimit(int arg0) {
    }

    public void setCurrentItem(int arg0) {
    }

    public void setScrollble(boolean arg0) {
    }
}
