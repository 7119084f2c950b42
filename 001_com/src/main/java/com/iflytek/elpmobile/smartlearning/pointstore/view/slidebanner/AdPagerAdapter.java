package com.iflytek.elpmobile.smartlearning.pointstore.view.slidebanner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** The banner's pages: one picture an ad, loaded from the address in the view's tag. */
public class AdPagerAdapter extends PagerAdapter {
    private final AdBannerView banner;

    public AdPagerAdapter(AdBannerView banner) {
        this.banner = banner;
    }

    @Override
    public int getCount() {
        return banner.imageViews == null ? 0 : banner.imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = banner.imageViews.get(position);
        ImageLoader.getInstance().displayImage((String) page.getTag(), page, banner.displayOptions);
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
