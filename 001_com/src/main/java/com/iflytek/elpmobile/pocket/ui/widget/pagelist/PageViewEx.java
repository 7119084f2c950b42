/*
 * PageView that coordinates its pull gestures with an AppBarLayout inside a nested scrolling
 * parent such as CoordinatorLayout. On attach it finds the nearest NestedScrollingParent ancestor.
 * If that parent's first child is an AppBarLayout, app bar state toggles the interception flags.
 * It also adds a RecyclerView item touch listener that sends gestures to the DropdownFreshView. On
 * detach both hooks are removed.
 */
package com.iflytek.elpmobile.pocket.ui.widget.pagelist;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.NestedScrollingParent;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.iflytek.elpmobile.framework.ui.widget.appbar.AppBarOffsetChangedListener;

/**
 * PageView扩展 用于解决嵌入CoordinatorLayout的时候手势问题
 */
public class PageViewEx extends PageView {

    private OffsetUpdateListener mOffsetUpdateListener;
    private RecyclerView.SimpleOnItemTouchListener mItemTouchListener;

    /**
     * Both flags default to true, so pull-down interception stays allowed when no AppBarLayout
     * reports a state.
     */
    public boolean mAllowInterceptPullDown = true;
    public boolean mAllowInterceptPullUp = true;

    private class OffsetUpdateListener extends AppBarOffsetChangedListener {

        public OffsetUpdateListener() {
        }

        @Override
        public void appBarOffsetChanged(AppBarLayout appBar, AppBarStatus status) {
            // Expanded allows only pull-down interception, collapsed allows only pull-up, and any
            // state in between blocks both.
            if (status == AppBarStatus.EXPAND) {
                mAllowInterceptPullDown = true;
                mAllowInterceptPullUp = false;
            } else if (status == AppBarStatus.COLLAPSED) {
                mAllowInterceptPullDown = false;
                mAllowInterceptPullUp = true;
            } else {
                mAllowInterceptPullDown = false;
                mAllowInterceptPullUp = false;
            }
        }
    }

    public PageViewEx(Context context) {
        super(context);
    }

    public PageViewEx(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PageViewEx(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initItemTouchListener() {
        mItemTouchListener = new RecyclerView.SimpleOnItemTouchListener() {

            // Records whether touchStartY has been set for the current gesture; it is cleared on
            // UP or CANCEL.
            private boolean hasInitMotionY = false;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                boolean isIntercept = false;

                // Pull-down interception is handed to DropdownFreshView only while the app bar
                // allows it; otherwise RecyclerView keeps the event.
                if (mAllowInterceptPullDown && getDropFreshView() != null) {
                    isIntercept = getDropFreshView().onInterceptTouchEvent(e);
                }

                return isIntercept;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                int rawY = (int) e.getRawY();
                int action = e.getAction();

                // RecyclerView sends events here only after this listener has intercepted, so the
                // first one seen seeds touchStartY for the drag distance.
                if (!hasInitMotionY) {

                    if (getDropFreshView() != null) {
                        getDropFreshView().touchStartY = rawY;
                    }

                    hasInitMotionY = true;
                }

                // Ending the gesture re-arms the seed so the next drag records a fresh start Y.
                switch (action) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        hasInitMotionY = false;
                        break;
                }

                // Every event of the intercepted gesture goes to DropdownFreshView so it can drive
                // the pull.
                if (getDropFreshView() != null) {
                    getDropFreshView().onTouchEvent(e);
                }
            }
        };

        if (getRecyclerView() != null) {
            getRecyclerView().addOnItemTouchListener(mItemTouchListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Searches ancestors for the nearest NestedScrollingParent; when none is found, no hook is
        // installed.
        ViewParent parent = getNestedScrollingParent();

        if (parent instanceof ViewGroup) {
            // Only the parent's first child is checked for an AppBarLayout.
            View target = ((ViewGroup) parent).getChildAt(0);

            if (target instanceof AppBarLayout) {

                // The listener is created once and reused across attaches.
                if (mOffsetUpdateListener == null) {
                    mOffsetUpdateListener = new OffsetUpdateListener();
                }

                AppBarLayout layout = (AppBarLayout) target;
                layout.addOnOffsetChangedListener(mOffsetUpdateListener);
            }

            // The touch listener is added only when a ViewGroup nested scrolling parent exists,
            // even without an AppBarLayout.
            initItemTouchListener();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Looks up the same parent and child as on attach so it removes the same hooks.
        ViewParent parent = getNestedScrollingParent();

        if (parent instanceof ViewGroup) {
            View target = ((ViewGroup) parent).getChildAt(0);
            if (mOffsetUpdateListener != null && target instanceof AppBarLayout) {
                ((AppBarLayout) target).removeOnOffsetChangedListener(mOffsetUpdateListener);
            }

            if (getRecyclerView() != null) {
                getRecyclerView().removeOnItemTouchListener(mItemTouchListener);
            }
        }

        // Listeners are removed before the superclass detach runs.
        super.onDetachedFromWindow();
    }

    private ViewParent getNestedScrollingParent() {
        ViewParent parent = getParent();
        // Walks up through every ancestor and returns the first one that implements
        // NestedScrollingParent, or null at the top.
        while (parent != null) {
            if (parent instanceof NestedScrollingParent) {
                return parent;
            }
            parent = parent.getParent();
        }

        return null;
    }
}
