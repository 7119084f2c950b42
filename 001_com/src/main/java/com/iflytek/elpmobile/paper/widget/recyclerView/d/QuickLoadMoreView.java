/*
 * Binds the load-more states to one fixed layout and its loading, failure and end views. Since the
 * end id is a real resource, isLoadCompleted depends on the finished flag.
 */
package com.iflytek.elpmobile.paper.widget.recyclerView.d;

import com.iflytek.elpmobile.R;

public final class QuickLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.quick_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getEndViewId() {
        return R.id.load_more_load_end_view;
    }

}
