package com.iflytek.elpmobile.smartlearning.ui.shits.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The framework's pull-to-refresh view under the listener names of the older talk bar screens;
 * each listener gets this view. A refresh started by the code (startRefresh) is told to the state
 * listener as onRefresh, a pull up as onFooterRefresh.
 */
public class DropdownFreshView extends com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView {

    public interface OnHeaderRefreshListener extends com.iflytek.elpmobile.smartlearning.ui.shits.view.OnHeaderRefreshListener {
    }

    public interface OnFooterRefreshListener extends com.iflytek.elpmobile.smartlearning.ui.shits.view.OnFooterRefreshListener {
    }

    /** Refreshes the code starts, and loads of more items. */
    public interface OnRefreshStateListener {
        void onRefresh(DropdownFreshView view);

        void onLoadMore(DropdownFreshView view);
    }

    private OnRefreshStateListener stateListener;

    public DropdownFreshView(Context context) {
        super(context);
    }

    public DropdownFreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderRefreshListener(final com.iflytek.elpmobile.smartlearning.ui.shits.view.OnHeaderRefreshListener listener) {
        setHeaderRefreshListener(listener == null ? null : new HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView view) {
                listener.onHeaderRefresh(DropdownFreshView.this);
            }
        });
    }

    public void setOnFooterRefreshListener(final com.iflytek.elpmobile.smartlearning.ui.shits.view.OnFooterRefreshListener listener) {
        setFooterRefreshListener(listener == null ? null : new FooterRefreshListener() {
            @Override
            public void onFooterRefresh(com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView view) {
                listener.onFooterRefresh(DropdownFreshView.this);
            }
        });
    }

    public void setOnRefreshStateListener(OnRefreshStateListener listener) {
        this.stateListener = listener;
    }

    /** Shows the header refreshing and tells the state listener to refresh. */
    @Override
    public void startRefresh() {
        if (isRefreshing()) {
            return;
        }
        if (stateListener == null) {
            super.startRefresh();
            return;
        }
        showHeaderRefreshing();
        stateListener.onRefresh(this);
    }
}
