package com.iflytek.elpmobile.framework.ui.widget.banner;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.adapter.LoopViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's banner carousel: the banners' images in an endless pager (LoopViewPagerAdapter) that
 * turns on by itself, with a dot per banner. A tap goes to the page's listener, which may hand the
 * banner back to handleAdClick to open what it links to (the in-app link first, else the web link).
 * The pages drive it under several names (start/startAutoPlay/resume = turn on, stop/pause = hold,
 * release = stop for good).
 */
public class AdBannerView extends FrameLayout {

    /** Told which banner was tapped. */
    public interface OnBannerClickListener {
        void onBannerClick(int position, AdInfo info);
    }

    public interface BannerClickListener extends OnBannerClickListener {
    }

    public interface AdBannerClickListener extends OnBannerClickListener {
    }

    public interface ItemClickListener {
        void onItemClick(int position, AdInfo info);
    }

    private final ViewPager viewPager;
    private final LinearLayout indicators;
    private final List<AdInfo> adInfos = new ArrayList<>();
    private final LoopViewPagerAdapter adapter;
    private OnBannerClickListener bannerClickListener;
    private ItemClickListener itemClickListener;

    public AdBannerView(Context context) {
        this(context, null);
    }

    public AdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        indicators.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        indicators.setPadding(pad, pad, pad, pad);
        addView(indicators, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        adapter = new LoopViewPagerAdapter(viewPager, adInfos, indicators);
        adapter.setOnBannerClickListener(new LoopViewPagerAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                AdInfo info = adapter.getAdInfo(position);
                if (info == null) {
                    return;
                }
                if (bannerClickListener != null) {
                    bannerClickListener.onBannerClick(position, info);
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, info);
                }
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(adapter);
    }

    // ---- data

    public void setAdInfos(List<AdInfo> infos) {
        adInfos.clear();
        if (infos != null) {
            adInfos.addAll(infos);
        }
        adapter.notifyDataSetChanged();
    }

    public void setAdList(List<AdInfo> infos) {
        setAdInfos(infos);
    }

    public void setBanners(List<AdInfo> infos) {
        setAdInfos(infos);
    }

    /** Shows the banners again (after the list changed). */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    // ---- listeners

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        bannerClickListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    // ---- turning

    public void startAutoScroll() {
        adapter.startAutoScroll();
    }

    public void pauseAutoScroll() {
        adapter.stopAutoScroll();
    }

    public void resumeAutoScroll() {
        adapter.startAutoScroll();
    }

    public void start() {
        startAutoScroll();
    }

    public void onStart() {
        startAutoScroll();
    }

    public void startAutoPlay() {
        startAutoScroll();
    }

    public void resume() {
        startAutoScroll();
    }

    public void stopAutoPlay() {
        pauseAutoScroll();
    }

    public void pause() {
        pauseAutoScroll();
    }

    /** Stops for good (the page is going away). */
    public void release() {
        adapter.release();
    }

    // ---- opening what a banner links to

    /** The in-app link first, else the web link; a banner with neither opens nothing. */
    public void handleAdClick(AdInfo info) {
        if (info == null) {
            return;
        }
        if (!TextUtils.isEmpty(info.getInnerLinkUri())) {
            openInternalLink(info.getInnerLinkUri(), info.getTitle());
        } else if (!TextUtils.isEmpty(info.getExternalLinkUri())) {
            openLink(info.getTitle(), info.getExternalLinkUri());
        }
    }

    public void handleClick(AdInfo info) {
        handleAdClick(info);
    }

    /** A banner type of the VIP page: an in-app link. */
    public void handleAdType(String adType) {
        openInternalLink(adType, null);
    }

    /** Opens a web address in the app's web page. */
    public void openLink(String title, String url) {
        if (!TextUtils.isEmpty(url)) {
            WebDetailActivity.launch(getContext(), url, title);
        }
    }

    /** Opens an in-app link with the banner's title. */
    public void openInAppLink(String link, String title) {
        openInternalLink(link, title);
    }

    /**
     * An activity class name starts that activity; a web address opens the web page; any other
     * address goes to the plug that opens in-app addresses.
     */
    private void openInternalLink(String link, String title) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Context context = getContext();
        if (link.startsWith("http://") || link.startsWith("https://")) {
            openLink(title, link);
        } else if (!link.contains("://") && !link.contains("/") && link.contains(".")) {
            Intent intent = new Intent();
            intent.setClassName(context, link);
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("title", title);
            }
            try {
                context.startActivity(intent);
            } catch (RuntimeException e) {
                PlugManager.getInstance().openUrl(context, link);
            }
        } else {
            PlugManager.getInstance().openUrl(context, link);
        }
    }
}
