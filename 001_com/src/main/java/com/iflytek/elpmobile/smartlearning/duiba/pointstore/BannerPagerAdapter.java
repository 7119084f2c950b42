package com.iflytek.elpmobile.smartlearning.duiba.pointstore;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.elpmobile.smartlearning.duiba.pointstore.model.AdInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

/** The banner's pages: one picture an ad (its address is the view's tag); a tap opens the ad's link. */
public class BannerPagerAdapter extends PagerAdapter {
    private final AdBannerView banner;

    public BannerPagerAdapter(AdBannerView banner, byte unused) {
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
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView page = banner.imageViews.get(position);
        ImageLoader.getInstance().displayImage((String) page.getTag(), page, banner.imageOptions);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdInfo ad = banner.items.get(position);
                // an outside link opens in the browser, an inside one names the screen's class
                if (!TextUtils.isEmpty(ad.getExternalLink())) {
                    AdBannerView.openUrl(banner, ad.getExternalLink());
                } else if (!TextUtils.isEmpty(ad.getInternalLink())) {
                    AdBannerView.openActivity(banner, ad.getInternalLink());
                }
            }
        });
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
