/*
 * Vertical layout with a top view, a navigation bar and a ViewPager, which scrolls its own content
 * up until the top view is hidden so the bar sticks at the top. As a nested scrolling parent it
 * sees vertical scrolls and flings from a child inside the pager before the child does. It scrolls
 * itself to hide the top view, or to reveal it once the child is back at its start. scrollTo
 * clamps the offset to between zero and the top height recorded in onSizeChanged. Flings run
 * through an OverScroller that computeScroll steps each frame.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.iflytek.elpmobile.pocket.R;

/**
 * 吸顶view
 */
public class StickyNavLayout extends LinearLayout implements NestedScrollingParent {


    private View mTop;
    private int mTopViewHeight;
    private View mNav;

    private ViewPager mViewPager;

    private OverScroller mScroller;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyNavLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        mScroller = new OverScroller(context);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
    }

    @Override
    public void onStopNestedScroll(View target) {

    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Positive dy, content moving up, is taken while part of the top view still shows.
        // Negative dy is taken only once the child cannot scroll further toward its start, so the
        // child's list scrolls back first.
        boolean hiddenTop = dy > 0 && getScrollY() < mTopViewHeight;
        boolean showTop = dy < 0 && getScrollY() >= 0 && !target.canScrollVertically(-1);
        if (hiddenTop || showTop) {
            scrollBy(0, dy);
            // Reporting dy as consumed keeps the child from also scrolling by it. scrollTo may
            // still clamp the move: with a 300 px top view, scrollY 280 and dy 50, the layout
            // stops at 300 while all 50 are reported.
            consumed[1] = dy;
        }

    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Returning true takes the fling away from the child, so only this layout moves.
        return onInterceptNestedFling(target, velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    private boolean onInterceptNestedFling(View target, float velocityX,
                                           float velocityY) {
        //处理fling滑动
        boolean hiddenTop = velocityY >= 0 && getScrollY() < mTopViewHeight;
        // Because the hide test above uses velocityY >= 0, a zero velocity counts as hiding.
        boolean showTop = velocityY < 0 && getScrollY() >= 0
                && !target.canScrollVertically(-1);
        boolean consumed = false;
        if (hiddenTop || showTop) {
            fling((int) velocityY);
            consumed = true;
        }
        return consumed;
    }

    public void fling(int velocityY) {
        // Min and max Y of 0 and mTopViewHeight keep the fling within the range scrollTo allows;
        // invalidate starts the computeScroll loop.
        mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, mTopViewHeight);
        invalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTop = findViewById(R.id.sticky_topView);
        mNav = findViewById(R.id.sticky_indicator);
        View view = findViewById(R.id.sticky_viewpager);
        // A missing view also fails this check, since null is not a ViewPager, so the layout must
        // contain this id.
        if (!(view instanceof ViewPager)) {
            throw new RuntimeException(
                    "sticky_viewpager show used by ViewPager !");
        }
        mViewPager = (ViewPager) view;

    }

    /**
     * 尺寸变化时重新记录顶部view的高度
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mTopViewHeight = mTop.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measuring the first child with an unspecified height lets the top view take its full
        // natural height instead of being squeezed.
        getChildAt(0).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The pager gets the layout height minus the bar, so with the top view scrolled away the
        // bar and pager fill the layout. The new height applies when the pager is next measured.
        int height = getMeasuredHeight() - mNav.getMeasuredHeight();
        mViewPager.getLayoutParams().height = height;
        // Reporting top plus bar plus pager makes this layout taller than its visible area, which
        // gives the scroll range that hides the top view.
        setMeasuredDimension(getMeasuredWidth(), mTop.getMeasuredHeight() + mNav.getMeasuredHeight() + mViewPager.getMeasuredHeight());

    }

    @Override
    public void scrollTo(int x, int y) {
        if (y < 0) {
            y = 0;
        }
        if (y > mTopViewHeight) {
            y = mTopViewHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }

    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame moves to the scroller's position, and invalidate asks for another frame
            // until the fling ends.
            scrollTo(0, mScroller.getCurrY());
            invalidate();
        }
    }
}
