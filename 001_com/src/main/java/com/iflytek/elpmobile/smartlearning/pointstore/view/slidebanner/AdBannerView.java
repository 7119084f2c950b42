/*
 * A rotating ad banner. setAdInfos stores the ads and inflates the banner layout, which holds a
 * ViewPager, one image page per ad and one indicator dot per ad. It then starts a single-thread
 * timer that runs ScrollTask every four seconds after a one-second delay. Detaching from the
 * window shuts the timer down, and reattaching starts a fresh one, but only if setAdInfos already
 * created one. The pager adapter, page listener, close listener and ScrollTask are separate
 * objects that are each handed this view.
 */
package com.iflytek.elpmobile.smartlearning.pointstore.view.slidebanner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.utils.ImageOptionsHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 广告滚动视图
 */
public class AdBannerView extends FrameLayout {

    private Context context;
    private List<AdInfo> adList;
    /**
     * Indicator dots, one per ad in list order, parallel to imageViews.
     */
    List<View> pageViews; //指示点集合
    /**
     * One page image per ad; each carries its ad's image URL as its tag rather than a loaded
     * picture.
     */
    List<ImageView> imageViews;

    ViewPager viewPager;
    int currentIndex = 0;
    /**
     * Null until setAdInfos runs, so attaching before that starts no timer.
     */
    private ScheduledExecutorService scheduler;

    DisplayImageOptions displayOptions;

    AdClickListener adClickListener;
    private ImageView closeButton;

    Handler handler = new AdBannerHandler(this);

    public AdBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public AdBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final void setAdInfos(List<AdInfo> ads) {
        adList = ads;
        // Both lists are replaced before buildPages, which appends to them.
        imageViews = new ArrayList<>();
        pageViews = new ArrayList<>();
        displayOptions = ImageOptionsHelper.buildDisplayOptions(
                R.drawable.bg_loading_ad_banner, false);
        buildPages(context);
        // Shutting down the previous timer first keeps a single ScrollTask running when ads are
        // set again.
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        // 每四秒钟切换一次图片显示
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The first run comes after one second and then one every four seconds, on the executor's
        // background thread rather than the UI thread.
        scheduler.scheduleAtFixedRate(new ScrollTask(this), 1, 4, TimeUnit.SECONDS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only a timer that detaching shut down; a shut-down executor cannot be reused,
        // so a new one is created.
        if (scheduler != null && scheduler.isShutdown()) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleAtFixedRate(new ScrollTask(this), 1, 4, TimeUnit.SECONDS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so no scroll task runs while the view is off screen.
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        super.onDetachedFromWindow();
    }

    private void buildPages(Context context) {
        // With no ads, nothing is inflated, and viewPager and closeButton stay unset.
        if (adList == null || adList.size() == 0) {
            return;
        }

        // 将所有广告页卡视图放到一个ViewPager中滚动
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.view_ad_banner, this, true);
        closeButton = (ImageView)rootView.findViewById(R.id.intergal_ads_close_botton);
        closeButton.setOnClickListener(new CloseClickListener(this));
        // 所有的对应页卡指示点视图放在containerLayout中
        LinearLayout containerLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_ad_banner_container);
        // Clears any dots left in the container before one is added per ad.
        containerLayout.removeAllViews();

        for (int i = 0; i < adList.size(); i++) {
            ImageView imageView = new ImageView(context);

            imageView.setTag(adList.get(i).getImageUrl());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            imageViews.add(imageView);

            // 指示点
            ImageView dotView = new ImageView(context);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, which leaves 8 pixels between neighbouring dots.
            linearParams.leftMargin = 4;
            linearParams.rightMargin = 4;
            containerLayout.addView(dotView, linearParams);
            pageViews.add(dotView);
        }

        viewPager = (ViewPager) findViewById(R.id.vp_ad_banner);
        viewPager.setAdapter(new AdPagerAdapter(this));
        viewPager.setOnPageChangeListener(new AdPageChangeListener(this));
        new PagerScroller(context).applyTo(this.viewPager);
    }

    public final void setAdClickListener(AdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }
}
