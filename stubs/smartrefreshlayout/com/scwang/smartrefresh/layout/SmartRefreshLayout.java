// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served by Maven Central): a layout
// around one content view that pulls down to refresh and up to load more, with a header and footer that
// follow the state.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = false;
    private boolean mEnableAutoLoadmore = false;
    private boolean mEnableOverScrollBounce = true;

    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;

    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;

    private final RefreshKernel mKernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (mEnableAutoLoadmore && mEnableLoadmore && mState == RefreshState.None && mContent != null
                    && !ViewCompat.canScrollVertically(mContent, 1) && ViewCompat.canScrollVertically(mContent, -1)) {
                startLoadmore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    // ---- setters ----

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        mEnableLoadmore = mEnableLoadmore || listener != null;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        if (enable) {
            ensureFooter();
        }
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    /** Kept for the callers; this layout does not bounce past the content. */
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enable) {
        mEnableOverScrollBounce = enable;
        return this;
    }

    /** Load more as soon as the content is scrolled to its end. */
    public SmartRefreshLayout setEnableAutoLoadmore(boolean enable) {
        mEnableAutoLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        setFooter(footer);
        return this;
    }

    // ---- state changes ----

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            int delay = mHeader == null ? 0 : mHeader.onFinish(this, true);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mState == RefreshState.Refreshing) {
                        changeState(RefreshState.None);
                        animateSpinner(0);
                    }
                }
            }, Math.max(0, delay));
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        if (mState == RefreshState.Loading) {
            int delay = mFooter == null ? 0 : mFooter.onFinish(this, true);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mState == RefreshState.Loading) {
                        changeState(RefreshState.None);
                        animateSpinner(0);
                    }
                }
            }, Math.max(0, delay));
        }
        return this;
    }

    public boolean autoRefresh() {
        if (!mEnableRefresh || mState != RefreshState.None) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
        return true;
    }

    private void startRefresh() {
        if (mState == RefreshState.Refreshing) {
            return;
        }
        ensureHeader();
        changeState(RefreshState.Refreshing);
        int height = mHeader == null ? 0 : mHeader.getView().getMeasuredHeight();
        animateSpinner(height);
        if (mHeader != null) {
            mHeader.onStartAnimator(this, height, height);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        if (mState == RefreshState.Loading) {
            return;
        }
        ensureFooter();
        changeState(RefreshState.Loading);
        int height = mFooter == null ? 0 : mFooter.getView().getMeasuredHeight();
        animateSpinner(-height);
        if (mFooter != null) {
            mFooter.onStartAnimator(this, height, height);
        }
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        }
    }

    private void changeState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
    }

    private void animateSpinner(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        requestLayout();
    }

    // ---- header / footer ----

    private void ensureHeader() {
        if (mHeader == null && sHeaderCreator != null) {
            setHeader(sHeaderCreator.createRefreshHeader(getContext(), this));
        }
    }

    private void ensureFooter() {
        if (mFooter == null && sFooterCreator != null) {
            setFooter(sFooterCreator.createRefreshFooter(getContext(), this));
        }
    }

    private void setHeader(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        if (header != null) {
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            header.onInitialized(mKernel, 0, 0);
        }
    }

    private void setFooter(RefreshFooter footer) {
        if (mFooter != null) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        if (footer != null) {
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            footer.onInitialized(mKernel, 0, 0);
        }
    }

    private boolean isEdgeView(View child) {
        return (mHeader != null && child == mHeader.getView()) || (mFooter != null && child == mFooter.getView());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mHeader == null) {
                mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mFooter == null) {
                mFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mEnableRefresh) {
            ensureHeader();
        }
        if (mEnableLoadmore) {
            ensureFooter();
        }
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    // ---- measure / layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (isEdgeView(child)) {
                child.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = contentHeight + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (mHeader != null && child == mHeader.getView()) {
                child.layout(left, top + mSpinner - h, left + w, top + mSpinner);
            } else if (mFooter != null && child == mFooter.getView()) {
                int bottom = getMeasuredHeight() - getPaddingBottom() + mSpinner;
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top + mSpinner, left + w, top + mSpinner + h);
            }
        }
    }

    // ---- touch ----

    private boolean canPullDown() {
        return mEnableRefresh && mState == RefreshState.None && (mContent == null || !ViewCompat.canScrollVertically(mContent, -1));
    }

    private boolean canPullUp() {
        return mEnableLoadmore && mState == RefreshState.None && mContent != null && !ViewCompat.canScrollVertically(mContent, 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if ((dy > mTouchSlop && canPullDown()) || (dy < -mTouchSlop && canPullUp())) {
                    mDragging = true;
                    if (dy > 0) {
                        ensureHeader();
                    } else {
                        ensureFooter();
                    }
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!mDragging) {
                    return super.onTouchEvent(ev);
                }
                int offset = (int) ((ev.getY() - mDownY) / 2);
                if (offset > 0 && mHeader != null) {
                    int h = Math.max(1, mHeader.getView().getMeasuredHeight());
                    moveSpinner(offset);
                    mHeader.onPullingDown(offset * 1f / h, offset, h, h);
                    changeState(offset >= h ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (offset < 0 && mFooter != null) {
                    int h = Math.max(1, mFooter.getView().getMeasuredHeight());
                    moveSpinner(offset);
                    mFooter.onPullingUp(-offset * 1f / h, -offset, h, h);
                    changeState(-offset >= h ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mState == RefreshState.ReleaseToRefresh) {
                        mState = RefreshState.None;
                        startRefresh();
                    } else if (mState == RefreshState.ReleaseToLoad) {
                        mState = RefreshState.None;
                        startLoadmore();
                    } else {
                        if (mHeader != null && mSpinner > 0) {
                            int h = Math.max(1, mHeader.getView().getMeasuredHeight());
                            mHeader.onReleasing(mSpinner * 1f / h, mSpinner, h, h);
                        } else if (mFooter != null && mSpinner < 0) {
                            int h = Math.max(1, mFooter.getView().getMeasuredHeight());
                            mFooter.onPullReleasing(-mSpinner * 1f / h, -mSpinner, h, h);
                        }
                        changeState(RefreshState.None);
                        animateSpinner(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
