package com.iflytek.elpmobile.smartlearning.duiba.pointstore;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.iflytek.elpmobile.smartlearning.R;

/** A page shown (by the timer or a swipe): it becomes the current one and its dot is marked. */
public class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    private final AdBannerView banner;

    public BannerPageChangeListener(AdBannerView banner, byte unused) {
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
        banner.currentPage = position;
        for (int i = 0; i < banner.views.size(); i++) {
            ((ImageView) banner.views.get(i)).setImageResource(i == position
                    ? R.drawable.dot_green_shape : R.drawable.dot_gray_shape);
        }
    }
}
