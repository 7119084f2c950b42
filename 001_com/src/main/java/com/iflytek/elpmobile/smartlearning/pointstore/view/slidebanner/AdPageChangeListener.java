package com.iflytek.elpmobile.smartlearning.pointstore.view.slidebanner;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.iflytek.elpmobile.smartlearning.R;

/** A page shown (by the timer or a swipe): it becomes the current one and its dot is marked. */
public class AdPageChangeListener implements ViewPager.OnPageChangeListener {
    private final AdBannerView banner;

    public AdPageChangeListener(AdBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        banner.currentIndex = position;
        for (int i = 0; i < banner.pageViews.size(); i++) {
            ((ImageView) banner.pageViews.get(i)).setImageResource(i == position
                    ? R.drawable.dot_green_shape : R.drawable.dot_gray_shape);
        }
    }
}
