/*
 * Places an image carousel as a list header at one configured position and fills it from the
 * banner list held in CourseDataCache. attach must run first: it creates the view only when the
 * position is a home tab, and the refresh, padding and lifecycle methods do nothing while no view
 * exists. refreshBanner shows the carousel with the cached banners, or hides it when there are
 * none. adjustPadding moves the list's prompt below a visible carousel, and the resume, pause and
 * destroy methods forward lifecycle events to the view. A click is resolved by index back into the
 * cached list.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.CourseDataCache;
import com.iflytek.elpmobile.pocket.manager.PagedListController;
import com.iflytek.elpmobile.pocket.ui.model.Banner;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.widget.banner.BannerView;
import com.iflytek.elpmobile.pocket.ui.widget.banner.PocketBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：Banner帮助对象.
 *
 */
public class BannerHelper {

    /** 轮播广告的位置 */
    private int bannerPosition = 0;

    /**
     * Null until attach creates it for a home-tab position; the null checks in the other methods
     * rely on this.
     */
    private PocketBannerView bannerView;
    private Context context;

    /**
     * bannerPosition is compared through CourseDataCache to decide whether this helper shows
     * anything at all.
     */
    public BannerHelper(Context context, int bannerPosition) {
        this.bannerPosition = bannerPosition;
        this.context = context;
    }

    /** Banner点击事件从数据获取 */
    private void onBannerClick2(int index) {
        // Reads the cache at click time rather than keeping a copy, so the index maps into
        // whatever list the cache holds now; an empty list or a negative index is ignored.
        List<Banner> banners = CourseDataCache.getInstance(context).getBanners();
        if (!ListUtils.isEmpty(banners) && index >= 0 && index <= banners.size()) {
            Banner banner = banners.get(index);
            if (banner != null) {
                CommonUtils.handleBannerClick(context, banner);
            }
        }
    }

    public void attach(PagedListController listController) {
        // Only a home-tab position gets a carousel; at any other position bannerView stays null
        // and the helper stays inert.
        if (CourseDataCache.getInstance(context).isHomeTabPosition(bannerPosition)) {
            int height = context.getResources().getDimensionPixelOffset(R.dimen.px202);
            // The wrapper takes the AbsListView layout params a list header needs, while the
            // banner inside it takes FrameLayout params.
            FrameLayout headView = new FrameLayout(context);
            // The banner itself gets the fixed px202 height.
            headView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            bannerView = new PocketBannerView(context);
            bannerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
            headView.addView(bannerView);

            // Added as a header, so the carousel scrolls together with the list content.
            listController.getListView().addHeaderView(headView);
            bannerView.setOnBannerClickListener(new BannerView.OnBannerClickListener() {
                @Override
                public void onBannerClick(int position) {
                    onBannerClick2(position);
                }
            });
            // Starts hidden; refreshBanner makes it visible once the cache has banners.
            bannerView.setVisibility(View.GONE);
        }
    }

    public void adjustPadding(PagedListController listController) {
        // Acts only after attach has created the view. The prompt's top margin is the px220
        // dimension while the carousel is visible, and goes back to 0 when it is hidden.
        if (CourseDataCache.getInstance(context).isHomePosition(bannerPosition) && bannerView != null) {
            int top = 0;
            if (bannerView.getVisibility() == View.VISIBLE) {
                // 计算Banner的高度
                top = context.getResources().getDimensionPixelOffset(R.dimen.px220);
            }
            listController.setPromptMargins(0, top, 0, 0);
        }
    }

    /**
     * true resumes the carousel and false pauses it; before attach this does nothing.
     */
    public void setResumed(boolean isActivityRummed) {
        if (bannerView != null) {
            if (isActivityRummed) {
                bannerView.onResume();
            } else if (!isActivityRummed) {
                bannerView.onPause();
            }
        }
    }

    public void hide() {
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Call after the cached banners change. isActivityResumed decides whether the newly loaded
     * carousel resumes or stays paused.
     */
    public void refreshBanner(boolean isActivityResumed) {
        if (bannerView != null) {
            List<Banner> banners = CourseDataCache.getInstance(context).getBanners();
            if (ListUtils.isEmpty(banners)) {
                bannerView.setVisibility(View.GONE);
            } else {
                bannerView.setVisibility(View.VISIBLE);
                bannerView.setUrlList(CourseDataCache.getInstance(context).getBanners());
                // 处理恢复
                setResumed(isActivityResumed);
            }
        }
    }

    /**
     * Converts the cached Banner list to AdInfo by serialising it with Gson and parsing the JSON
     * back. An empty result or a failed parse gives an empty list.
     */
    private List<AdInfo> parseAdInfos() {
        List<AdInfo> adInfos = new ArrayList<AdInfo>();
        try {
            List<Banner> banners = CourseDataCache.getInstance(context).getBanners();
            String bannerJson = new Gson().toJson(banners);
            adInfos = AdInfo.parserListFormJson(bannerJson);
            if (ListUtils.isEmpty(adInfos)) {
                adInfos = new ArrayList<>();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return adInfos;
    }

    public void pause() {
        if (bannerView != null) {
            bannerView.onPause();
        }
    }

    /**
     * Final teardown of the view; on a helper without a view it does nothing.
     */
    public void destroy() {
        if (bannerView != null) {
            bannerView.onDestroy();
        }
    }
}
