/*
 * Shows a full-screen, swipeable series of guide images once per preference key, and records
 * whether that guide is finished in a private preferences file named GUIDE_FILE_NAME. Call
 * setGuideInfo before startGuide, because startGuide, isFinishGuide and finishGuide all read the
 * key and the image ids. When the stored flag is still true, startGuide adds this view on top of
 * the activity's content and loads the ids into the inner ViewPager. Tapping the last page, or
 * calling forceFinishGuide, stores false, removes the view and tells the listener. Page changes
 * update mCurIndex and are passed on to an optional outside listener.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;
import com.iflytek.elpmobile.pocket.ui.base.adapter.PagerAdapterEx;

import java.util.ArrayList;

public class GuideViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {
    private final static String GUIDE_FILE_NAME = "GuideHelperPre";
    
    /**
     * Returns true only after the key has been stored as false. A key never written reads as the
     * default true, so this returns false until the guide finishes.
     */
    public static final boolean isGuide(Context context, String guideKey) {
        return !context.getApplicationContext().getSharedPreferences(GUIDE_FILE_NAME, Context.MODE_PRIVATE).getBoolean(guideKey, true);
    }

    private GuideViewPagerAdapter mAdapter;
    private SharedPreferences mPreferences = null;
    private ViewPager mViewPager;

    private String mGuideKey = null;

    private int[] mGuideImages = null;
    /**
     * Holds the selected page index, from 0 to length-1, while the guide runs; finishGuide sets it
     * to the image count so isFinishGuide can compare it with the array length.
     */
    private int mCurIndex = 0;
 	private ViewGroup mRoot;

    private ViewPager.OnPageChangeListener mListener;
    private GuideViewPagerListener mGuideViewPagerListener;

    /**
     * When false, finishing leaves this view attached to the root, and the caller must remove it.
     */
    private boolean needRemoveGuideView = true;

    public void setNeedRemoveGuideView(boolean needRemoveGuideView) {
        this.needRemoveGuideView = needRemoveGuideView;
    }

    public interface GuideViewPagerListener {
    	void onAlreadyGuide(GuideViewPager guideViewPager);
    	void onFinishGuide(GuideViewPager guideViewPager);
    }

    public void setGuideViewPagerListener(GuideViewPagerListener mGuideViewPagerListener) {
        this.mGuideViewPagerListener = mGuideViewPagerListener;
    }

    /**
     * Each item is a drawable resource id, shown in a full-size ImageView stretched with FIT_XY.
     */
    private static class GuideViewPagerAdapter extends PagerAdapterEx<Integer> {

        private View.OnClickListener mOnClickListener;

        public GuideViewPagerAdapter(Context context) {
            super(context);
        }

        public void setLastGuideOnClickListener(View.OnClickListener onClickListener) {
            mOnClickListener = onClickListener;
        }

        @Override
        public View createView(int position) {
            ImageView img = new ImageView(mContext);
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            // Only the last page gets a click listener, so tapping it ends the guide; earlier
            // pages can only be swiped. mOnClickListener is read when the page is built.
            if(position == getCount() - 1) {
                img.setOnClickListener(mOnClickListener);
            }
            return img;
        }

        @Override
        public void setView(View view, Integer resId, int position) {
            ImageView img = (ImageView) view;
            // An OutOfMemoryError while loading the image is caught and dropped, leaving that page
            // blank instead of crashing.
            try {
                ViewBitmapUtils.setImageResource(mContext, img, resId);
            } catch (OutOfMemoryError e) {
            }
        }
    }

    public GuideViewPager(Context context) {
        this(context, null);
    }

    public GuideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses the same file name and mode as the static isGuide, so both read the same flags.
        mPreferences = context.getApplicationContext().getSharedPreferences(GUIDE_FILE_NAME, Context.MODE_PRIVATE);
        initialize();
    }

    private void initialize() {
        mViewPager = new ViewPager(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mViewPager.setLayoutParams(params);
        addView(mViewPager);

        // This view is the pager's own listener, so it can track mCurIndex before passing each
        // event to mListener.
        mViewPager.setOnPageChangeListener(this);
    }

    public void setGuideInfo(String guideKey, int[] guideImgs) {
        mGuideKey = guideKey;
        mGuideImages = guideImgs;
    }

    /**
     * If the flag is already false, only onAlreadyGuide is called and nothing is attached. If
     * mGuideImages is null, nothing happens at all.
     */
    public void startGuide(Activity activity) {
        if(!isFirst()) {
        	if(mGuideViewPagerListener != null) {
        		mGuideViewPagerListener.onAlreadyGuide(this);
        	}

        } else {
            if(mGuideImages != null) {

                // Uses the activity's content frame and falls back to the decor view. If neither
                // is a ViewGroup, nothing is shown and the flag stays true.
                View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                if(content == null) {
                    content = activity.getWindow().getDecorView();
                }

                if(content instanceof ViewGroup) {
                    mRoot = (ViewGroup) content;
                    setGuideImgResIds(mGuideImages);
                }
            }
        }
    }
    
    /**
     * Writes the flag before checking it, so passing true shows the guide again and false only
     * reports it as already done.
     */
    public void startGuide(Activity activity, boolean isFirst) {
    	setFirst(isFirst);
    	startGuide(activity);
    }

    public void forceFinishGuide() {
    	finishGuide();
    }
    
    public boolean isFinishGuide() {
    	// With no images, finished just means the flag is false. With images, mCurIndex must also
    	// equal the length, which only finishGuide sets. Example: with 3 images on page 2, 2 != 3,
    	// so this is false until the flag turns false.
    	return mGuideImages == null ? !isFirst() : mCurIndex == mGuideImages.length || !isFirst();
    }

    private void setGuideImgResIds(int[] guideImgArray) {
        // Adds this view above the root's existing children before the pager is filled.
        mRoot.addView(this);

        ArrayList<Integer> guideList = new ArrayList<Integer>();

        for(int i = 0, size = mGuideImages.length; i < size; i++) {
            guideList.add(guideImgArray[i]);
        }

        mCurIndex = 0;
        mAdapter = new GuideViewPagerAdapter(getContext());
        mAdapter.setList(guideList);
        mViewPager.setAdapter(mAdapter);
        mAdapter.setLastGuideOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finishGuide();
            }
        });
    }

    private void finishGuide() {
        // The flag is written synchronously before the view is removed and the listener runs, so a
        // listener that calls isGuide or isFinishGuide already sees the guide as finished.
        setFirst(false);
        if(mGuideImages != null) {
            mCurIndex = mGuideImages.length;
        }

        if(needRemoveGuideView && mRoot != null)
            mRoot.removeView(this);

        if(mGuideViewPagerListener != null) {
            mGuideViewPagerListener.onFinishGuide(this);
        }
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        mListener = onPageChangeListener;
    }

    public void setCurrentItem(int item) {
        if(mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        if(mListener != null) {
            mListener.onPageScrollStateChanged(arg0);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if(mListener != null) {
            mListener.onPageScrolled(arg0, arg1, arg2);
        }
    }

    @Override
    public void onPageSelected(int index) {
        // Records the page before passing the event on, so isFinishGuide is current inside
        // mListener.
        mCurIndex = index;

        if(mListener != null) {
            mListener.onPageSelected(index);
        }
    }

    private void setFirst(boolean first) {
        SharedPreferences.Editor editor = mPreferences.edit();

        editor.putBoolean(mGuideKey, first);
        // commit writes to disk synchronously on the calling thread.
        editor.commit();
    }

    private boolean isFirst() {
        // A key that was never stored counts as first time, so the guide is shown.
        return mPreferences.getBoolean(mGuideKey, true);
    }
}
