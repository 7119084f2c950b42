package com.iflytek.elpmobile.smartlearning.videostudy.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.smartlearning.videostudy.VideoStudyActivity;
import com.iflytek.elpmobile.smartlearning.videostudy.view.VideoStudyPageView;

import java.util.List;

/** One page per stage of the video lessons. */
public class VideoViewPageAdapter extends PagerAdapter {

    private final List<VideoStudyPageView> pages;

    public VideoViewPageAdapter(VideoStudyActivity activity, List<VideoStudyPageView> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
