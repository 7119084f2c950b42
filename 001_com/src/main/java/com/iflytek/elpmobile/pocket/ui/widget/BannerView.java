/*
 * Shows a rotating image banner: each URL in a list is loaded into an ImageSwitcher, with a row of
 * dot indicators and auto-advance every five seconds. With more than one image, a Timer thread
 * moves mCurrentPosition forward and posts MSG_SHOW_NEXT to mUiHandler, which flips the switcher
 * and updates the dots on the handler's thread. Swipes in onTouch move the same index backwards or
 * forwards and reset mLastTime, so the next timer tick is skipped. Touch handling also toggles
 * whether the given ancestor ViewGroup may intercept events, so horizontal drags stay with the
 * banner and vertical ones go to the ancestor. Hosts call initialize first and forward their
 * onPause, onResume and onDestroy.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;
import com.iflytek.elpmobile.pocket.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerView extends LinearLayout
        implements View.OnClickListener, View.OnTouchListener, ViewSwitcher.ViewFactory {

    /**
     * Message code the timer task sends to mUiHandler to show the image at mCurrentPosition.
     */
    final public int MSG_SHOW_NEXT = 1001;

    private Context mContext;

    private ImageSwitcher mImageSwitcher;

    private OnBannerClickListener mListener;

    /**
     * Index 0 is the drawable for the selected dot and index 1 the one for every other dot.
     */
    private int[] mTipsId = new int[]{R.drawable.icon_circle_focus_on,
            R.drawable.icon_circle_focus_off};

    private ImageView[] mTipsView;

    private WeakReference<Bitmap> mLoadingBitmapRef;

    /**
     * Index into mImgList and mTipsView. The timer thread changes it, and so do swipe handlers on
     * the UI thread.
     */
    private int mCurrentPosition = 0;

    private int mCurrTipsIndex = 0;

    private LinearLayout mTipsRoot;

    private Timer mTimer;

    private TimerTask mTask;

    /**
     * Timer period in milliseconds, and also the elapsed time the timer task compares against
     * mLastTime.
     */
    private final int TIME_INTERVAL = 5000;

    private boolean mIsRun = false;

    private List<String> mImgList = new ArrayList<String>();

    /**
     * Time of the last image change, automatic or swiped. The timer task uses it to hold back
     * auto-advance after a manual swipe.
     */
    private long mLastTime;

    private float mDownX;
    private float mDownY;

    /**
     * Ancestor container asked to stop or resume intercepting touches, so a horizontal drag is not
     * taken from the banner. It may be null, and every use checks for that.
     */
    private ViewGroup mSv;

    /**
     * Set during a move whose vertical part exceeds four times its horizontal part. The up event
     * is then ignored rather than treated as a tap or swipe.
     */
    private boolean mIsVerticalScrolling = false;

    private long mClickTime = 0;

    public BannerView(Context context) {
        super(context);
        initView();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mContext = this.getContext();
    }

    /**
     * Decodes the loading placeholder and keeps it only weakly, so it is decoded again once the
     * cached bitmap has been collected.
     */
    private Bitmap getLoadingBitmap() {
        if (this.mLoadingBitmapRef == null || this.mLoadingBitmapRef.get() == null) {
            this.mLoadingBitmapRef = new WeakReference<Bitmap>(ViewBitmapUtils.decodeResourceBitmap(
                    getContext(), R.drawable.banner_loding));
        }
        return this.mLoadingBitmapRef.get();
    }

    /**
     * The list must hold at least one URL, because initSwitcher reads element 0. Calling this
     * again rebuilds the layout, resets both indexes and restarts the timer.
     */
    public void initialize(List<String> imglist, ViewGroup sv) {
        // Without clearing first, a repeated call would inflate a second banner layout beside the
        // first.
        removeAllViews();
        this.inflate(mContext, R.layout.banner_view, this);
        mCurrentPosition = 0;
        mCurrTipsIndex = 0;
        mImgList = imglist;
        mSv = sv;
        initSwitcher();
        initTips();
        startAutoSwitch();
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        if (listener != null)
            mListener = listener;
    }

    /**
     * startAutoSwitch returns early for fewer than two images, so calling onResume before
     * initialize, with the empty default list, starts nothing.
     */
    public void onPause() {
        stopAutoSwitch();
    }

    public void onResume() {
        startAutoSwitch();
    }

    public void onDestroy() {
        stopAutoSwitch();
    }


    @Override
    public View makeView() {
        ImageView img = new ImageView(mContext);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setLayoutParams(new ImageSwitcher.LayoutParams(
                ImageSwitcher.LayoutParams.MATCH_PARENT,
                ImageSwitcher.LayoutParams.MATCH_PARENT));
        return img;
    }

    private void initSwitcher() {
        mImageSwitcher = (ImageSwitcher) findViewById(R.id.img_switcher);
        mImageSwitcher.setFactory(this);
        // Shows the first image at once. Because the touch listener is set only when there are
        // several images, swipes never move between images when there is a single one.
        displayImage(mImgList.get(0));
        if (mImgList.size() > 1) {
            mImageSwitcher.setOnTouchListener(this);
        } else if (mImgList.size() == 1) {
            // A single image has no timer, no dots and no swipe handling, only a plain click that
            // reports position 0.
            mImageSwitcher.setOnClickListener(this);
        }
    }

    /**
     * Loads the URL into the switcher's hidden view, then showNext brings it forward using
     * whatever animations were set last. The load may finish after the flip, so the placeholder
     * shows until the bitmap arrives.
     */
    private void displayImage(String url) {
        ImageView img = (ImageView) mImageSwitcher.getNextView();
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        try {
            ImageLoader.getInstance().displayImage(url, img, new MyImageLoadingListener(img));
        } catch (OutOfMemoryError error) {
        }
        mImageSwitcher.showNext();
    }

    /**
     * Holds the target view weakly, so a callback that arrives after the view is gone does
     * nothing. It shows the loading drawable when a load starts or fails.
     */
    private static class MyImageLoadingListener implements ImageLoadingListener {

        private WeakReference<ImageView> imgRef;

        MyImageLoadingListener(ImageView imgView) {
            imgRef = new WeakReference<ImageView>(imgView);
        }

        @Override
        public void onLoadingStarted(String s, View view) {
            ImageView imgView = imgRef.get();
            if (imgView != null) {
                Bitmap bmp = ViewBitmapUtils.decodeResourceBitmap(imgView.getContext(),
                        R.drawable.banner_loding);
                imgView.setImageBitmap(bmp);
            }
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            ImageView imgView = imgRef.get();
            if (imgView != null) {
                Bitmap bmp = ViewBitmapUtils.decodeResourceBitmap(imgView.getContext(),
                        R.drawable.banner_loding);
                imgView.setImageBitmap(bmp);
            }
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitMap) {
            ImageView imgView = imgRef.get();
            // A null bitmap leaves the placeholder from onLoadingStarted in place.
            if (imgView != null && bitMap != null) {
                imgView.setImageBitmap(bitMap);
            }
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    }

    /**
     * Builds one dot per image, each 12px-dimension square with a left margin of the same size. It
     * builds nothing for one image or none, which leaves mTipsView null.
     */
    private void initTips() {
        int count = mImgList.size();
        if (count <= 1) {
            return;
        }
        mTipsRoot = (LinearLayout) findViewById(R.id.tip_layout);
        mTipsView = new ImageView[count];

        int size = getResources().getDimensionPixelOffset(R.dimen.px12);
        int margin = getResources().getDimensionPixelOffset(R.dimen.px12);
        for (int i = 0; i < count; i++) {
            ImageView tipView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LayoutParams(new ViewGroup.LayoutParams(
                    size, size));
            params.leftMargin = margin;
            tipView.setBackgroundResource(mTipsId[1]);
            mTipsRoot.addView(tipView, params);
            mTipsView[i] = tipView;
        }
        setCurrTips(0);
    }

    /**
     * Turns off the dot at mCurrTipsIndex and turns on the one at index. The index must be below
     * the image count, which every caller ensures by wrapping mCurrentPosition.
     */
    private void setCurrTips(int index) {
        if (mTipsView == null || mTipsView.length == 0) {
            return;
        }
        mTipsView[mCurrTipsIndex].setBackgroundResource(mTipsId[1]);
        mTipsView[index].setBackgroundResource(mTipsId[0]);
        mCurrTipsIndex = index;
    }

    @Override
    public void onClick(View arg0) {
        onBannerClick();
    }

    private void onBannerClick() {
        // The bounds check keeps a stale position from being reported if the list shrank.
        if (mImgList != null && mImgList.size() > mCurrentPosition && mListener != null) {
            mListener.onBannerClick(mCurrentPosition);
        }
    }

    public interface OnBannerClickListener {
        void onBannerClick(int pos);
    }

    public boolean isRunning() {
        return mIsRun;
    }

    /**
     * Tears down any running timer first, so repeated resumes never leave two timers advancing the
     * index.
     */
    private void startAutoSwitch() {
        int count = mImgList.size();
        if (count <= 1) {
            return;
        }
        stopAutoSwitch();
        mLastTime = System.currentTimeMillis();
        mIsRun = true;
        // Runs on the Timer's own thread. Locking on the view keeps a concurrent stopAutoSwitch
        // from letting one more advance through after mIsRun is cleared.
        mTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (BannerView.this) {
                    if (mIsRun) {
                        // The two tests together pass once more than 4000 ms have elapsed since
                        // mLastTime. The first tick, at time 0, sees 0 elapsed and is skipped, and
                        // the tick at 5000 ms advances. After a swipe at 3000 ms, the 5000 ms tick
                        // sees 2000 and is skipped, and the 10000 ms tick sees 7000 and advances.
                        if (Math.abs(System.currentTimeMillis() - mLastTime - TIME_INTERVAL) < 1000 ||
                                (System.currentTimeMillis() - mLastTime - TIME_INTERVAL) > 0) {
                            mLastTime = System.currentTimeMillis();
                            // Wraps from the last image back to the first, so with 3 images the
                            // sequence runs 0, 1, 2, 0.
                            if (mCurrentPosition == count - 1) {
                                mCurrentPosition = 0;
                            } else {
                                mCurrentPosition++;
                            }
                            mUiHandler.sendEmptyMessage(MSG_SHOW_NEXT);
                        }
                    }
                }
            }
        };
        mTimer = new Timer();
        mTimer.schedule(mTask, 0, TIME_INTERVAL);
    }

    /**
     * Clearing mIsRun under the lock stops a tick that is already running from advancing.
     */
    private void stopAutoSwitch() {
        synchronized (this) {
            mIsRun = false;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        // Drops MSG_SHOW_NEXT messages already queued, so no flip happens after a pause or
        // destroy.
        mUiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Created on the thread that builds the view, so showNextView runs there and not on the Timer
     * thread.
     */
    private Handler mUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_NEXT:
                    showNextView();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sets right-moving animations, then shows the image at mCurrentPosition. The caller must
     * update the index first. Resetting mLastTime postpones the next auto-advance.
     */
    private void showPreviousView() {
        mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.banner_left_in));
        mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
                mContext, R.anim.banner_right_out));
        displayImage(mImgList.get(mCurrentPosition % mImgList.size()));
        mLastTime = System.currentTimeMillis();
        setCurrTips(mCurrentPosition);
    }

    /**
     * Shared by the timer and left swipes. The index has already been advanced, and the modulo
     * only guards the list lookup, not setCurrTips.
     */
    private void showNextView() {
        mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.banner_right_in));
        mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.banner_left_out));

        displayImage(mImgList.get(mCurrentPosition % mImgList.size()));
        mLastTime = System.currentTimeMillis();
        setCurrTips(mCurrentPosition);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                if (mSv != null) {
                    mSv.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSv != null) {
                    mSv.requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float xMoveDistance = ev.getX() - mDownX;
                float yMoveDistance = ev.getY() - mDownY;
                // Vertical movement larger than horizontal hands the gesture back to the ancestor,
                // for example a scroll view.
                if (Math.abs(yMoveDistance) > Math.abs(xMoveDistance)) {
                    if (mSv != null) {
                        mSv.requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    if (mSv != null) {
                        mSv.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float xUp;
        float yDown;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsVerticalScrolling = false;
                mClickTime = System.currentTimeMillis();
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                xUp = event.getX();
                yDown = event.getY();
                long clickTime = System.currentTimeMillis();
                if (mSv != null) {
                    mSv.requestDisallowInterceptTouchEvent(true);
                }
                // A gesture judged vertical during a move neither clicks nor swipes.
                if (mIsVerticalScrolling) {
                    return true;
                }
                float xUpX = Math.abs(xUp - mDownX);
                float subYDownY = Math.abs(yDown - mDownY);
                // Down at (100,50) and up at (104,53) gives sqrt(16+9)=5, which counts as a tap,
                // and a tap shorter than 1000 ms reports a click. Any other up event within 10 px
                // is swallowed.
                double realDistance = Math.sqrt(xUpX * xUpX + subYDownY * subYDownY);
                if (realDistance <= 10.0) {
                    if ((clickTime - mClickTime) < 1000) {
                        onBannerClick();
                    }
                    return true;
                }
                // A rightward swipe of more than 10 px shows the previous image, wrapping from 0
                // to the last index. A leftward swipe shows the next image, wrapping to 0.
                if (xUp - mDownX > 10.0f) {
                    synchronized (this) {
                        if (mCurrentPosition > 0) {
                            mCurrentPosition--;
                        } else {
                            mCurrentPosition = mImgList.size() - 1;
                        }
                    }
                    showPreviousView();
                    return true;
                }
                if (mDownX - xUp > 10.0f) {
                    synchronized (this) {
                        if (mCurrentPosition < mImgList.size() - 1) {
                            mCurrentPosition++;
                        } else {
                            mCurrentPosition = 0;
                        }
                    }
                    showNextView();
                    return true;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float xDown = event.getX();
                yDown = event.getY();
                // The factor of 4 means a move 40 px down and 9 px across counts as vertical,
                // while 40 down and 11 across does not.
                if (Math.abs(yDown - mDownY) > Math.abs(xDown - mDownX) * 4) {
                    mIsVerticalScrolling = true;
                    if (mSv != null) {
                        mSv.requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                } else {
                    mIsVerticalScrolling = false;
                    if (mSv != null) {
                        mSv.requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
            default:
                break;
        }
        return true;
    }
}
