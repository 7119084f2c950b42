/*
 * Shows a sequence of full-screen guide images on top of an activity until the user dismisses it,
 * and remembers the dismissal per key in SharedPreferences. setGuideConfig must come first to set
 * the key and images. showIfNeeded then checks the stored flag (default true) and either reports
 * onGuideSkipped or attaches this view to the activity's decor view and fills the inner ViewPager.
 * Tapping the last image, or calling dismiss, runs removeGuide, which stores false, marks the
 * guide complete, detaches the view and reports onGuideFinished. Page changes update mCurrentPage
 * and are forwarded to an optional listener.
 */
package com.iflytek.elpmobile.correcting.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.elpmobile.pocket.ui.base.adapter.PagerAdapterEx;
import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页ViewPager.
 * 可通过<code>addView</code> 或 <code>removeView</code> 展示或隐藏
 *
 */
public class GuideViewPager extends FrameLayout implements OnPageChangeListener {

    public interface GuideListener {

        /**
         * 完成(隐藏)
         *
         * @param guideViewPager
         */
        void onGuideFinished(GuideViewPager guideViewPager);

        /**
         * 取消(隐藏)
         *
         * @param guideViewPager
         */
        void onGuideSkipped(GuideViewPager guideViewPager);
    }

    /**
     * 存储设置文件名
     */
    private static final String PREFS_NAME = "GuideHelperPre";

    /**
     * 设置文件句柄
     */
    private SharedPreferences mPrefs = null;

    /**
     * 设置key
     */
    private String mPrefKey = null;

    /**
     * ViewPager
     */
    private ViewPager mViewPager;

    /**
     * 引导页图片资源
     */
    private int[] mGuideImages = null;

    /**
     * 页码监听器
     */
    private OnPageChangeListener mPageListener;

    /**
     * 当前页码
     */
    private int mCurrentPage = 0;

    /**
     * 引导页父布局
     */
    private ViewGroup mParentView;

    /**
     * ViewPagerAdapter
     */
    private GuideViewPagerAdapter mAdapter;

    private GuideListener mGuideListener;

    /**
     * Constructor
     * @param context
     * @param attrs
     */
    public GuideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All instances share one preference file; guides are told apart only by mPrefKey.
        mPrefs = context.getSharedPreferences(
                PREFS_NAME,
                Context.MODE_PRIVATE);
        this.initViewPager();
    }

    public GuideViewPager(Context context) {
        this(context, null);
    }

    private void initViewPager() {
        mViewPager = new ViewPager(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mViewPager.setLayoutParams(params);
        this.addView(mViewPager);

        // The frame listens to its own ViewPager, so it can track mCurrentPage before forwarding
        // each event.
        mViewPager.setOnPageChangeListener(this);
    }

    public void setGuideListener(GuideListener guideListener) {
        mGuideListener = guideListener;
    }

    /**
     * 设置引导页相关信息
     * @param prefKey
     * @param views
     */
    public void setGuideConfig(String prefKey, int[] views) {
        this.mPrefKey = prefKey;
        this.mGuideImages = views;
    }

    /**
     * 显示引导页，取决于调用时的配置
     * @param activity
     */
    public void showIfNeeded(Activity activity) {

        // Without images it returns silently and calls neither listener method.
        if(mGuideImages == null) {
            return;
        }

        if(!shouldShowGuide()) {

            if(mGuideListener != null) {
                mGuideListener.onGuideSkipped(this);
            }

            return;
        }

        // Attaching to the decor view places the guide over the whole window, including the
        // content set with setContentView.
        ViewParent parent = (ViewParent) activity.getWindow().getDecorView();

        if(parent instanceof ViewGroup) {
            mParentView = (ViewGroup)parent;
            addGuidePages(mGuideImages);
        }
    }

    /**
     * 按配置设置是否显示并立即生效
     * @param activity
     * @param show 是否显示
     */
    public void show(Activity activity, boolean show) {
        // Stores the flag first. So show(activity, true) re-enables a dismissed guide and displays
        // it, while false makes showIfNeeded report a skip.
        this.persistShowState(show);
        this.showIfNeeded(activity);
    }

    /**
     * 隐藏当前的GuideViewPager
     */
    public void dismiss() {
        removeGuide();
    }

    /**
     * 是否显示完最后一页
     * @return
     */
    public boolean isComplete() {
        // mCurrentPage reaches the image count only through removeGuide, since onPageSelected
        // gives at most count-1. So this is true after a dismissal, or when the stored flag says
        // not to show the guide.
        return (mGuideImages != null && mCurrentPage == mGuideImages.length) || !shouldShowGuide();
    }

    /**
     * 添加引导页
     * @param views
     */
    private void addGuidePages(int[] views) {

        // Adds this view to the decor view before setting the adapter; the page list is built from
        // mGuideImages.
        mParentView.addView(this);

        List<Integer> grids = new ArrayList<>();
        for(int view : mGuideImages) {
            grids.add(view);
        }

        // Resets the counter, so isComplete is false while the guide is on screen.
        mCurrentPage = 0;

        mAdapter = new GuideViewPagerAdapter(getContext());
        mAdapter.setList(grids);
        mViewPager.setAdapter(mAdapter);
        mAdapter.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                /*点击隐藏引导页*/
                removeGuide();
            }
        });
    }

    /**
     * 移除引导页
     */
    private void removeGuide() {
        persistShowState(false);
        if(mGuideImages != null) {
            // Setting the page one past the last index makes isComplete true.
            mCurrentPage = mGuideImages.length;
        }
        if(mParentView != null) {
            mParentView.removeView(this);
        }

        if(mGuideListener != null) {
            mGuideListener.onGuideFinished(this);
        }
    }

    /**
     * viewpager引导页adapter
     */
    private static class GuideViewPagerAdapter extends PagerAdapterEx<Integer> {

        private OnClickListener mClickListener;

        public GuideViewPagerAdapter(Context context) {
            super(context);
        }

        public void setClickListener(OnClickListener listener) {
            mClickListener = listener;
        }

        @Override
        public View createView(int position) {

            ImageView view = new ImageView(mContext);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            view.setScaleType(ImageView.ScaleType.FIT_XY);

            // Only the last page gets the click listener, so the earlier pages can only be swiped.
            if(position == getCount() - 1) {
                view.setOnClickListener(mClickListener);
            }

            return view;
        }

        @Override
        public void setView(View view, Integer data, int position) {

            ImageView imageView = (ImageView)view;

            // If decoding the image runs out of memory, the page stays blank instead of crashing.
            try {
                ViewBitmapUtils.setImageResource(mContext, imageView, data);
            } catch (OutOfMemoryError error) {

            }
        }
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        mPageListener = onPageChangeListener;
    }

    public void setPage(int index) {
        if(mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(index);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        if(mPageListener != null) {
            mPageListener.onPageScrollStateChanged(arg0);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if(mPageListener != null) {
            mPageListener.onPageScrolled(arg0, arg1, arg2);
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        mCurrentPage = arg0;

        if(mPageListener != null) {
            mPageListener.onPageSelected(arg0);
        }
    }

    /**
     * 持久化存储当前的参数配置
     * @param show 是否显示引导页
     */
    private void persistShowState(boolean show) {
        // commit writes synchronously, so removeGuide stores the flag before the view is detached.
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean(mPrefKey, show);
        editor.commit();
    }

    /**
     * 根据预设的key值，提取参数配置，判断是否显示引导页
     * @return
     */
    private boolean shouldShowGuide() {
        return mPrefs.getBoolean(mPrefKey, true);
    }
}
