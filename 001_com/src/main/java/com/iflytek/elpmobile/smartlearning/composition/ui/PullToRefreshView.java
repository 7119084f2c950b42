/*
 * A contract for a pull-to-refresh view that wraps a view of type T. It has setters for the mode,
 * the refresh listener, the interpolator and scrolling options; queries for the current state and
 * for which ends can be pulled; and calls to start or finish a refresh.
 */
package com.iflytek.elpmobile.smartlearning.composition.ui;

import android.view.View;
import android.view.animation.Interpolator;

/**
 * 下拉加载控件接口
 */
public interface PullToRefreshView<T extends View> {

    public void setScrollAnimationInterpolator(Interpolator interpolator);

    public void setMode(PullToRefreshBase.Mode mode);

    public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener<T> listener);

    public void setRefreshing(boolean doScroll);

    public void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing);

    public void setOverScrollEnabled(boolean overScrollEnabled);

    public void setShowHeaderOnPull(boolean show);

    public void setLoadingEnabled(boolean enabled);

    public PullToRefreshBase.Mode getMode();

    public boolean isPullEnabled();

    public PullToRefreshBase.Mode getCurrentMode();

    /**
     * Returns the wrapped view itself, such as the ListView inside CompositionListView.
     */
    public T getRefreshableView();

    public boolean isRefreshing();

    public PullToRefreshBase.State getState();

    public boolean canPullFromStart();

    public boolean canPullFromEnd();

    public boolean isScrollingWhileRefreshing();

    public boolean isOverScrollEnabled();

    /**
     * Ends a refresh once the work asked for through the refresh listener is done;
     * CompositionPageSubFragment.completeRefresh calls it.
     */
    public void onRefreshComplete();

    public void startRefresh();
}
