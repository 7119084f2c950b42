/*
 * Drop-down refresh view that is also a nested scrolling child, forwarding the
 * NestedScrollingChild2 calls to a NestedScrollingChildHelper. On attach it finds the nearest
 * NestedScrollingParent ancestor and, if that ancestor's first child is an AppBarLayout, tracks
 * its offset in appBarExpanded and appBarCollapsed; detach removes that listener. The drag hooks
 * overridden from DropdownFreshView use those flags and the touch slop to hand drags to the nested
 * parent as pre-scroll, and end the nested scroll when the drag flag is cleared.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.NestedScrollingChild2;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.iflytek.elpmobile.framework.ui.widget.appbar.AppBarOffsetChangedListener;

/**
 * 支持下拉刷新和嵌套滚动事件分发的控件
 * 利用{@link android.support.design.widget.AppBarLayout}的OnOffsetChangedListener获取当前scrollingview的滚动状态.
 */

public class NestedScrollingDropdownFreshView extends DropdownFreshView implements NestedScrollingChild2 {

    private NestedScrollingChildHelper childHelper;

    /**
     * Scaled system touch slop in pixels; onVerticalDrag ignores moves of this size or less.
     */
    private int touchSlop ;

    /**
     * AppBarLayout的展开/折叠状态
     */
    public boolean appBarExpanded = true;
    /**
     * Both start true and keep that value until the first offset callback; afterwards at most one
     * of the two is true.
     */
    public boolean appBarCollapsed = true;
    private AppBarStateListener offsetListener;

    public NestedScrollingDropdownFreshView(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
        initHeader();
    }

    public NestedScrollingDropdownFreshView(Context context) {
        super(context);
        initHeader();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only that ancestor's first child is checked; if it is no AppBarLayout the flags keep
        // their start values.
        ViewParent parent = initView();
        if (parent instanceof ViewGroup){
            ViewGroup coordinatorLayout = (ViewGroup)parent;
           View o = coordinatorLayout.getChildAt(0);
            if (o instanceof AppBarLayout){
                // Created once and reused, so detach removes the same instance that attach added.
                if (offsetListener == null){
                    offsetListener = new AppBarStateListener();
                }
                ((AppBarLayout) o).addOnOffsetChangedListener(offsetListener);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ViewParent parent = initView();
        if (parent instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup)parent;
            View o = viewGroup.getChildAt(0);
            if (offsetListener != null && o instanceof AppBarLayout){
                ((AppBarLayout) o).removeOnOffsetChangedListener(offsetListener);
            }

        }
        super.onDetachedFromWindow();
    }

    /**
     * Returns the closest NestedScrollingParent above this view, or null when there is none.
     */
    private ViewParent initView() {
        ViewParent parent = getParent();
        while (parent != null){
            if (parent instanceof NestedScrollingParent){
                return parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    private void initHeader() {
        if (childHelper == null){
            childHelper =new NestedScrollingChildHelper(this);
        }
        setNestedScrollingEnabled(true);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void setNestedScrollingEnabled(boolean nestedScrollingEnabled) {
        initFooter();
        childHelper.setNestedScrollingEnabled(true);

    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return initFooter().isNestedScrollingEnabled();
    }

    /**
     * This and the dispatch methods below delegate unchanged to the helper, which keeps the nested
     * parent it found when the scroll started.
     */
    @Override
    public boolean startNestedScroll(int axes, int type) {
        return initFooter().startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll(int type) {
        initFooter().stopNestedScroll(type);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return initFooter().hasNestedScrollingParent(type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        // The type is passed on to the helper's typed overload.
        return initFooter().dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        return initFooter().dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return initFooter().dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return initFooter().dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Creates the helper on demand, so the overrides work even if one runs before initHeader, for
     * example from a superclass constructor.
     */
    private NestedScrollingChildHelper initFooter() {
        if (childHelper == null){
            childHelper = new NestedScrollingChildHelper(this);
        }
        return  childHelper;
    }

    @Override
    public boolean onVerticalDrag(int dy) {
        // Example: touchSlop 8 and dy -12 give true unless the bar is collapsed; dy -5 or dy 12
        // give false.
        return  dy < 0 && Math.abs(dy) > touchSlop && !appBarCollapsed;
    }

    @Override
    public boolean onDragFling(int velocityY, int type) {
        return startNestedScroll(velocityY,type);
    }

    @Override
    public boolean scrollNested(int dx, int dy, int[] consumed, int[] parentOffset, int type) {
        // Stops the parent chain from intercepting the touch stream while the drag is forwarded;
        // returns true when the nested parent consumed part of the move, which it reports in
        // consumed.
        getParent().requestDisallowInterceptTouchEvent(true);
        return  dispatchNestedPreScroll(dx, dy, consumed, parentOffset, type);
    }

    @Override
    public void clearDragFlag(int type) {
        super.clearDragFlag(type);
        // Ends the nested scroll of this type after the superclass clears its own flag.
        initFooter().stopNestedScroll(type);
    }

    /**
     * 根据AppBarLayout的OffsetChangeListener获取appbar当前的状态
     */

    private class AppBarStateListener extends  AppBarOffsetChangedListener{

        @Override
        public void appBarOffsetChanged(AppBarLayout appBarLayout, AppBarStatus status) {
            // Any status other than EXPAND or COLLAPSED means the bar is partly open, so both
            // flags go false.
            if (status == AppBarStatus.EXPAND){
                appBarExpanded = true;
                appBarCollapsed = false;
            }else if (status == AppBarStatus.COLLAPSED){
                appBarExpanded = false;
                appBarCollapsed = true;
            } else {
                appBarExpanded = false;
                appBarCollapsed = false;
            }

        }
    }
}
