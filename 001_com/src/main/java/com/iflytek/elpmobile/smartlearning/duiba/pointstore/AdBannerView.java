/*
 * A frame-layout banner that turns a list of AdInfo entries into a ViewPager of full-size images
 * plus a row of small indicator images, and pages through them on a timer. setAds stores the list,
 * builds the views through inflateAds and starts a single-thread scheduler that runs
 * AutoScrollTask at a fixed rate. A click listener can be set before or after setAds: it is kept
 * in a field and applied to the banner image whenever that image exists. The static helpers take
 * the banner explicitly and use its context to open a link or an in-app screen, swallowing launch
 * failures.
 */
package com.iflytek.elpmobile.smartlearning.duiba.pointstore;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.duiba.pointstore.model.AdInfo;
import com.iflytek.elpmobile.smartlearning.utils.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AdBannerView extends FrameLayout {
    /**
     * items, imageViews and views are parallel lists: index i in each refers to the same ad, its
     * pager image and its indicator.
     */
    List<AdInfo> items;
    List<View> views;
    List<ImageView> imageViews;
    ViewPager viewPager;
    DisplayImageOptions imageOptions;
    int currentPage = 0;
    Handler handler = new BannerHandler(this);
    /**
     * Kept from the constructor and used as the inflation context by setAds.
     */
    private Context context;
    private ImageView bannerImage;
    private View.OnClickListener clickListener;
    private ScheduledExecutorService scheduler;

    /**
     * 用浏览器打开链接，失败时忽略
     */
    static void openUrl(AdBannerView view, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // Launch failures, such as no app handling the link, are caught and dropped silently,
        // unlike openActivity, which prints the stack trace.
        try {
            view.getContext().startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 按类名打开应用内页面
     */
    static void openActivity(AdBannerView view, String className) {
        try {
            Intent intent = new Intent();
            // setClassName with a Context resolves the class inside this app's own package; a name
            // that matches no declared activity makes startActivity throw, which the catch logs
            // and ignores.
            intent.setClassName(view.getContext(), className);
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AdBannerView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        context = paramContext;
    }

    public AdBannerView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    /**
     * Each call replaces the item, image and indicator lists and replaces the scheduler (the
     * previous one is shut down).
     */
    public final void setAds(List<AdInfo> paramList) {
        this.items = paramList;
        imageViews = new ArrayList<ImageView>();
        views = new ArrayList<View>();
        imageOptions = ImageOptionsFactory.create(2130837535, false, true);
        inflateAds(context);
        // The old scheduler is shut down before the new one is created, so the previous
        // auto-scroll task is not left scheduled alongside the new one.
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        // The scheduler starts even when inflateAds returned early on a null or empty list.
        scheduler = Executors.newSingleThreadScheduledExecutor();

        // 延迟1秒后开始，每4秒切换一次图片显示
        scheduler.scheduleAtFixedRate(new AutoScrollTask(this, (byte) 0), 1, 4, TimeUnit.SECONDS);
    }

    private void inflateAds(Context paramContext) {
        // A null or empty list leaves the view untouched: no layout, no pager and no indicators.
        if ((items == null) || (items.size() == 0)) {
            return;
        }

        // With attachToRoot true, inflate returns the root, so localView is this banner itself and
        // lookups on either find the same children.
        View localView = LayoutInflater.from(paramContext).inflate(2130903199, this, true);
        bannerImage = ((ImageView) localView.findViewById(2131100390));
        // Applies a listener that was given to setOnBannerClickListener before any ads were set.
        if (clickListener != null) {
            bannerImage.setOnClickListener(clickListener);
        }

        LinearLayout localLinearLayout = (LinearLayout) localView.findViewById(2131100391);
        // Clears indicators left from an earlier call before one is added per ad.
        localLinearLayout.removeAllViews();
        // The loop has no exit test in its header: once every ad has its pair of views, the branch
        // below wires the pager and returns. For three ads it builds three pager images and three
        // indicators before that branch runs.
        for (int i = 0; ; ++i) {
            if (i >= items.size()) {
                viewPager = ((ViewPager) findViewById(2131100389));
                viewPager.setAdapter(new BannerPagerAdapter(this, (byte) 0));
                viewPager.setOnPageChangeListener(new BannerPageChangeListener(this, (byte) 0));

                new ViewPagerScroller(paramContext).attachTo(viewPager);

                return;
            }

            ImageView localImageView = new ImageView(paramContext);
            // The tag carries the ad's image address, so code holding only the view can get it.
            localImageView.setTag(items.get(i).getImage());
            localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews.add(localImageView);

            ImageView localObject = new ImageView(paramContext);
            // The 4 margins are raw pixels, not dp.
            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            localLayoutParams.leftMargin = 4;
            localLayoutParams.rightMargin = 4;
            localLinearLayout.addView(localObject, localLayoutParams);
            views.add(localObject);
        }
    }

    /**
     * 为banner设置点击事件监听
     *
     * @param paramClickListener 监听
     */
    public final void setOnBannerClickListener(View.OnClickListener paramClickListener) {
        clickListener = paramClickListener;
        // If the ads are not inflated yet, the listener waits in clickListener until inflateAds
        // applies it.
        if (bannerImage != null) {
            bannerImage.setOnClickListener(clickListener);
        }
    }

    private android.widget.TextView deleteButton;

    /**
     * Shows a close mark in the banner's top right corner that calls listener (the home screen
     * hides the banner with it); null removes the mark.
     */
    public final void setOnDeleteClickListener(View.OnClickListener listener) {
        // Null removes the mark and clears the field, so a later non-null call builds a fresh one.
        if (listener == null) {
            if (deleteButton != null) {
                removeView(deleteButton);
                deleteButton = null;
            }
            return;
        }
        // The mark is built once; further calls only swap its listener.
        if (deleteButton == null) {
            deleteButton = new android.widget.TextView(getContext());
            deleteButton.setText("\u00d7");
            deleteButton.setTextColor(0xffffffff);
            deleteButton.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 18);
            // Converts 8 dp to pixels: at density 2.0 this gives 16 px of side padding.
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            deleteButton.setPadding(pad, 0, pad, 0);
            // Added after the banner content, so in this FrameLayout it is drawn on top, pinned to
            // the top right.
            addView(deleteButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.TOP | android.view.Gravity.RIGHT));
        }
        deleteButton.setOnClickListener(listener);
    }
}
