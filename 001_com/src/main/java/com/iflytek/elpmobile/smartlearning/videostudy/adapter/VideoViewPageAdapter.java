package com.iflytek.elpmobile.smartlearning.videostudy.adapter;

import android.view.View;

import android.support.v4.view.PagerAdapter;

import com.iflytek.elpmobile.smartlearning.videostudy.VideoStudyActivity;
import com.iflytek.elpmobile.smartlearning.videostudy.view.VideoStudyPageView;
import java.util.List;

public class VideoViewPageAdapter extends PagerAdapter {
    public VideoViewPageAdapter(VideoStudyActivity arg0, List<VideoStudyPageView> arg1) {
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
