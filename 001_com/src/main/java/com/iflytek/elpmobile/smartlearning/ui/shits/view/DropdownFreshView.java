package com.iflytek.elpmobile.smartlearning.ui.shits.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The framework's pull-to-refresh view under the listener names of the older screens; each
 * listener gets this view.
 */
public class DropdownFreshView extends com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView {

    public DropdownFreshView(Context context) {
        super(context);
    }

    public DropdownFreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderRefreshListener(final OnHeaderRefreshListener listener) {
        setHeaderRefreshListener(listener == null ? null : new HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView view) {
                listener.onHeaderRefresh(DropdownFreshView.this);
            }
        });
    }

    public void setOnFooterRefreshListener(final OnFooterRefreshListener listener) {
        setFooterRefreshListener(listener == null ? null : new FooterRefreshListener() {
            @Override
            public void onFooterRefresh(com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView view) {
                listener.onFooterRefresh(DropdownFreshView.this);
            }
        });
    }
}
