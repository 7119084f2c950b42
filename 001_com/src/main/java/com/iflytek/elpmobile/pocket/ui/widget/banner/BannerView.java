/*
 * A ViewPager that advances a looping banner on its own. setUrlList builds a BannerAdapter whose
 * count is effectively unbounded for two or more items, starts deep inside that range and queues a
 * delayed message. BannerHandler answers each message with nextBanner, which moves one page and
 * queues the next, but only while isResume is set. onResume, onPause and onDestroy gate that loop,
 * and a page listener added in onResume pauses it during drags. Touch interception keeps
 * horizontal swipes in the pager and hands vertical ones back to a scrolling ancestor.
 */
package com.iflytek.elpmobile.pocket.ui.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.pocket.ui.base.adapter.PagerAdapterEx;

import java.lang.ref.WeakReference;
import java.util.List;

public class BannerView<E> extends ViewPager {

    private static final int DEFAULT_TIME_INTERVAL = 3000;
    private static final int WHAT_MSG = 200;

    private float mDownX;
    private float mDownY;
    private boolean isResume = false;
    private int mTimeInterVal = DEFAULT_TIME_INTERVAL;
    private BannerHandler mBannerHandler = null;
    private BannerAdapter mBannerAdapter;
    private BannerImageLoaderInterface mBannerImageLoaderInterface;
    /**
     * Ancestor that is asked not to intercept touches; when it is null the direct parent is used.
     */
    private ViewGroup mSv;
    private OnBannerClickListener mOnBannerClickListener;
    private boolean isAddListener = false;
    /**
     * Stops auto-advance as soon as the user starts dragging, and schedules the next advance once
     * paging returns to idle unless one is already queued; the settling state changes nothing.
     */
    private OnPageChangeListener mOnPageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == SCROLL_STATE_IDLE && !mBannerHandler.hasMessages(WHAT_MSG)) {
                mBannerHandler.sendEmptyMessageDelayed(WHAT_MSG, mTimeInterVal);
                return;
            }
            if(SCROLL_STATE_SETTLING != state) {
                if(SCROLL_STATE_DRAGGING == state){
                    mBannerHandler.removeMessages(WHAT_MSG);
                }
            }

        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBannerHandler = new BannerHandler(this);
    }

    public void setBannerImageLoaderInterface(BannerImageLoaderInterface loaderInterface) {
        this.mBannerImageLoaderInterface = loaderInterface;
    }

    public void setScrollViewGroup(ViewGroup parent) {
        this.mSv = parent;
    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.mOnBannerClickListener = onBannerClickListener;
        if (mBannerAdapter != null) {
            mBannerAdapter.setOnBannerClickListener(mOnBannerClickListener);
        }
    }

    /**
     * A null or empty list is ignored and the previous adapter stays. Each call builds a fresh
     * adapter that copies the loader interface here, so that interface must be set before this
     * call.
     */
    public void setUrlList(List<E> urlList) {
        if (urlList != null && urlList.size() != 0) {
            mBannerAdapter = new BannerAdapter(getContext());
            mBannerAdapter.setOnBannerClickListener(mOnBannerClickListener);
            mBannerAdapter.setBannerImageLoaderInterface(mBannerImageLoaderInterface);
            mBannerAdapter.setList(urlList);
            setAdapter(mBannerAdapter);
            int count = mBannerAdapter.getRealCount();
            // Starting at count*1000 leaves room to swipe backwards and lands on the first item:
            // with 3 items startPos is 3000, and 3000 % 3 is 0. A single item has a count of 1, so
            // it starts at 0.
            int startPos = count == 1 ? 0 : count*1000;
            setCurrentItem(startPos, false);
            mBannerHandler.removeMessages(WHAT_MSG);
            // BannerHandler drops this message unless onResume has run.
            mBannerHandler.sendEmptyMessageDelayed(WHAT_MSG,mTimeInterVal);
        }
    }

    /**
     * Restarts the countdown with the new interval only when banners exist and the view is
     * resumed; otherwise the value applies to the next scheduled advance.
     */
    public void setTimeInterval(int timeInterval){
        this.mTimeInterVal = timeInterval;
        if(mBannerAdapter != null && mBannerAdapter.getRealCount()>0 &&  isResume){
            mBannerHandler.removeMessages(WHAT_MSG);
            mBannerHandler.sendEmptyMessageDelayed(WHAT_MSG,mTimeInterVal);
        }
    }

    /**
     * Called from BannerHandler; each advance schedules the next, forming the auto-scroll loop.
     */
    private void nextBanner(){
        setCurrentItem(getCurrentItem()+1,true);
        mBannerHandler.sendEmptyMessageDelayed(WHAT_MSG,mTimeInterVal);
    }

    public void onResume() {
        // The flag keeps the page listener from being registered twice across repeated resumes.
        if(!isAddListener){
            isAddListener = true;
            addOnPageChangeListener(mOnPageChangeListener);
        }


        isResume = true;
        if (mBannerAdapter == null || mBannerAdapter.getRealCount()<=0) {
              return;
        }

        mBannerHandler.removeMessages(WHAT_MSG);
        mBannerHandler.sendEmptyMessageDelayed(WHAT_MSG, mTimeInterVal);
    }

    /**
     * True while an advance is queued; false after onPause, during a drag, or before any list is
     * set.
     */
    public boolean isRunning(){
        return mBannerHandler.hasMessages(WHAT_MSG);
    }

    public void onPause() {
        isResume = false;
        mBannerHandler.removeMessages(WHAT_MSG);
    }

    /**
     * Unlike onPause, also detaches the page listener and clears every pending message and
     * callback.
     */
    public void onDestroy() {
        isResume = false;
        if(isAddListener){
            isAddListener = false;
            removeOnPageChangeListener(mOnPageChangeListener);
        }
        mBannerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The whole gesture is claimed from this ancestor on ACTION_DOWN, then released or kept on
        // each move and released on up or cancel.
        ViewGroup sv = (mSv == null) ? (ViewGroup) getParent() : mSv;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                if (sv != null) {
                    sv.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (sv != null) {
                    sv.requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                final float tempX = ev.getX();
                final float tempY = ev.getY();
                // Mostly vertical motion hands the gesture back to the parent: a move from a down
                // point of (100,100) to (110,140) has dy 40 above dx 10, so the parent may
                // intercept and scroll.
                if (Math.abs(tempY - mDownY) > Math.abs(tempX - mDownX)) {
                    if (sv != null) {
                        sv.requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    if (sv != null) {
                        sv.requestDisallowInterceptTouchEvent(true);
                    }
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }

    /**
     * Maps pager positions onto the list by modulo; mList and mContext come from PagerAdapterEx.
     */
    private static class BannerAdapter<E> extends PagerAdapterEx<E> implements View.OnClickListener {

        private BannerImageLoaderInterface mBannerImageLoaderInterface;
        private OnBannerClickListener mOnBannerClickListener;

        public BannerAdapter(Context context) {
            super(context);
        }

        public void setBannerImageLoaderInterface(BannerImageLoaderInterface loaderInterface) {
            this.mBannerImageLoaderInterface = loaderInterface;
        }

        public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
            this.mOnBannerClickListener = onBannerClickListener;
        }


        @Override
        public View createView(int position) {
            View itemView = mBannerImageLoaderInterface.createImageView(mContext);
            itemView.setOnClickListener(this);
            return itemView;
        }

        @Override
        public void onClick(View v) {
            // The tag is the pager position written in setView; taking it modulo the list size
            // gives the data index, for example position 3001 with 3 items reports 1.
            int i = (Integer) v.getTag();
            if (mOnBannerClickListener != null && mList.size() > 0) {
                mOnBannerClickListener.onBannerClick(i % mList.size());
            }
        }

        @Override
        public void setView(View itemView, E data, int position) {
            itemView.setTag(position);
            mBannerImageLoaderInterface.displayImage(mContext, data, itemView);
        }

        @Override
        public Object getItem(int position) {
            // A negative position or an empty list gives null instead of an index error.
            if (position < 0 || mList.size() == 0) return null;
            return mList.get(position % mList.size());
        }

        public int getRealCount() {
            return mList.size();
        }

        @Override
        public int getCount() {
            // One item yields a single page; otherwise Integer.MAX_VALUE pages make the banner
            // appear endless.
            return mList.size() == 1 ? 1 : Integer.MAX_VALUE;
        }
    }


    /**
     * Holds the view only through a WeakReference so that queued messages do not keep it
     * reachable. A message that arrives after the view is collected or paused is dropped, which
     * ends the loop because nextBanner is not called.
     */
    private static class BannerHandler extends Handler {
        private WeakReference<BannerView> mBannerViewReference = null;

        public BannerHandler(BannerView bannerView) {
            mBannerViewReference = new WeakReference<>(bannerView);
        }

        @Override
        public void handleMessage(Message msg) {
            BannerView bannerView = mBannerViewReference.get();
            if (bannerView == null || !bannerView.isResume) return;
            bannerView.nextBanner();
        }

    }




}
