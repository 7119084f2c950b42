/*
 * Vertical layout holding a top view, an indicator and a ViewPager. The top view collapses as
 * nested scrolling children scroll upward, which leaves the indicator pinned at the top. As a
 * NestedScrollingParent it takes vertical pre-scroll and pre-fling events from descendants and
 * scrolls itself within 0..headerHeight before the child gets any of the motion. Flings go to an
 * OverScroller, which computeScroll advances frame by frame. headerHeight comes from the top
 * view's measured height in onSizeChanged. Every position passes through the clamping scrollTo,
 * which also notifies the ScrollListener.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.iflytek.elpmobile.R;

/**
 * 提供滑动布局的效果
 * 继承自 LinearLayout
 */
public class StickyNavLayout extends LinearLayout implements NestedScrollingParent /* 接口实现之后使支持嵌套滑动*/ {
    /**
     * ContentView 布局高度
     */
    private int headerHeight;

    /**
     * 滑动监听器
     */
    public interface ScrollListener {
        /**
         * 滑动监听
         *
         * @param scrollY      已经滑动的位移
         * @param headerHeight 头
         */
        void onScrollChanged(int scrollY, int headerHeight);
    }

    /**
     * 顶部 View
     */
    private View topView;
    /**
     * 中间指示器 View
     */
    private View indicatorView;
    /**
     * 底部 ViewpagerView
     */
    private ViewPager viewPager;
    /**
     * 滚动 Scroller
     */
    private OverScroller scroller;

    /**
     * 滚动事件的回调接口
     */
    private ScrollListener scrollListener;


    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyNavLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        /*设置为垂直模式*/
        setOrientation(LinearLayout.VERTICAL);
        /*滑动类*/
        scroller = new OverScroller(context);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts any nested scroll that includes the vertical axis and declines horizontal-only
        // ones.
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {

    }

    /**
     * 子View 滑动前由父布局先行消耗
     *
     * @param target   接收 nested scroll 嵌套滚动的一个子类 View
     * @param dx       位移x
     * @param dy       位移y
     * @param consumed 消耗了
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Upward drags are taken while the header is still partly visible. With headerHeight 300,
        // scrollY 250 and dy 80, scrollBy asks for 330 and scrollTo clamps it to 300, but
        // consumed[1] is still the full 80, so the child receives none of it.
        boolean hiddenTop = dy > 0 && getScrollY() < headerHeight;// 子View 滑动向上 && 滑动位移y > 0 && 本地滑动值<头布局高度 滑动位移y
        // Downward drags go to this layout only once the child is at its top, when
        // canScrollVertically(-1) is false. The list therefore scrolls back to its start first,
        // and only then does the header reappear.
        boolean showTop = dy < 0 && getScrollY() >= 0 && !target.canScrollVertically(-1); // 向下滑动且子View 已无法继续上滚时显示顶部

        if (hiddenTop || showTop) { // --> 手动滑动
            scrollBy(0, dy);// 位移值达给自己
            consumed[1] = dy;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    @Override
    public void onStopNestedScroll(View child) {

    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // When consumeFling returns true, the child does not fling itself.
        return consumeFling(target, velocityX, velocityY);
    }

    @Override
    public int getNestedScrollAxes() {
        return SCROLL_AXIS_VERTICAL;
    }

    /**
     * 消耗 滑动
     *
     * @param target    滑动
     * @param velocityX 速度x
     * @param velocityY 速度y
     * @return 是否处理
     */
    private boolean consumeFling(View target, float velocityX, float velocityY) {
        // A velocity of 0 still counts as hiding while the header is partly visible.
        boolean hiddenTop = velocityY >= 0 && getScrollY() < headerHeight;// 滑动隐藏顶部
        boolean showTop = velocityY < 0 && getScrollY() >= 0 && !target.canScrollVertically(-1);// 滑动显示顶部

        if (hiddenTop || showTop) {
            fling((int) velocityY);
            return true;
        }
        return false;
    }

    /**
     * 滑动
     *
     * @param velocityY 速度
     */
    public void fling(int velocityY) {
        // The OverScroller's y range is 0..headerHeight, so the fling stops at fully shown or
        // fully hidden. invalidate causes computeScroll to run and advance it.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, headerHeight);
        invalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        topView = findViewById(R.id.sticky_topView);
        indicatorView = findViewById(R.id.sticky_indicator);

        // topView and indicatorView are dereferenced in the measure and size callbacks, so the
        // layout must contain these ids. The sticky_viewpager view must be a ViewPager, otherwise
        // a RuntimeException is thrown here.
        View view = findViewById(R.id.sticky_viewpager);

        if (!(view instanceof ViewPager)) {
            throw new RuntimeException("sticky_viewpager show used by ViewPager !");
        }

        viewPager = (ViewPager) view;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Refreshed only when the size changes. It uses the top view's height from the
        // unconstrained measure in onMeasure.
        headerHeight = topView.getMeasuredHeight(); //头部视图的高度
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The first child is re-measured with an UNSPECIFIED height, so it takes its full content
        // height rather than being squeezed to fit the parent.
        getChildAt(0).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // The pager's layout height is set to this layout's height minus the indicator. The
        // measured height reported is top + indicator + pager, which is taller than the visible
        // area and leaves room to scroll the header away.
        int viewPagerHeight = getMeasuredHeight() - indicatorView.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        layoutParams.height = viewPagerHeight;
        setMeasuredDimension(getMeasuredWidth(), topView.getMeasuredHeight() + indicatorView.getMeasuredHeight() + viewPager.getMeasuredHeight());
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamping keeps scrollY within 0..headerHeight for drags, flings and outside calls alike.
        // The listener fires only when the value actually changes.
        if (y < 0) {
            y = 0;
        }

        if (y > headerHeight) {
            y = headerHeight;
        }

        if (y != getScrollY()) {
            super.scrollTo(x, y);

            if (scrollListener != null) {
                scrollListener.onScrollChanged(y, headerHeight);
            }
        }
    }

    /**
     * 计算滚动
     */
    @Override
    public void computeScroll() {

        // Runs on each frame while the fling lasts. invalidate schedules the next call until
        // computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }

    }

    /**
     * 设置回调
     *
     * @param scrollListener 滑动监听器
     */
    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

}
