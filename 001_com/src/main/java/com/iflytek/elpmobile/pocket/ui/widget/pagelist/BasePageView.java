/*
 * Abstract FrameLayout that connects a paging strategy (PageType) to a PageLoadingListener: it
 * turns refresh and load-more triggers into page requests, and it turns success or failure reports
 * into UI completion plus strategy updates. Subclasses provide the UI completion through
 * onRefreshComplete and onLoadComplete. The strategy must be set with setPageType before any
 * trigger, or requests are skipped.
 */
package com.iflytek.elpmobile.pocket.ui.widget.pagelist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 基本分页视图(负责给所有分页视图的派发事件、通知分页策略)
 */
public abstract class BasePageView extends FrameLayout {

    /**
     * Paging strategy shared by every trigger and result callback; when it is null, no page is
     * ever requested.
     */
    private PageType    mPageType;

    private PageLoadingListener mPageLoadingListener;

    public void setPageLoadingListener(PageLoadingListener pageLoadingListener) {
        this.mPageLoadingListener = pageLoadingListener;
    }

    public BasePageView(@NonNull Context context) {
        super(context);
    }

    public BasePageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPageType(PageType pageType) {
        mPageType = pageType;
    }

    public abstract void onRefreshComplete(boolean success);

    public abstract void onLoadComplete(boolean success);

    // 具体加载成功之后的策略
    public void onLoadMoreSuccess(int totalCount) {
        // Finishes the loading UI before updating the strategy, so the UI is released even when no
        // strategy is set.
        onLoadComplete(true);

        if (mPageType != null) {
            mPageType.onLoadMoreSuccess(totalCount);
        }
    }

    /**
     * On failure the strategy is left unchanged, so the next load-more asks for the same page
     * again.
     */
    public void onLoadMoreFailed() {
        onLoadComplete(false);
    }

    public void onRefreshSuccess(int totalCount) {
        onRefreshComplete(true);

        if (mPageType != null) {
            mPageType.onRefreshSuccess(totalCount);
        }
    }

    public void onRefreshFailed() {
        onRefreshComplete(false);
    }

    /**
     * Returns without calling the listener when there is no strategy, so setPageType must come
     * before the first refresh.
     */
    public void onRefresh() {
        if (mPageType == null) {
            return;
        }

        int page_size = mPageType.getPageSize();
        // Refresh always asks for the configured start page, not the current page.
        int page_no = mPageType.getRequestStartPageIndex();

        if (mPageLoadingListener != null) {
            mPageLoadingListener.refresh(page_no, page_size);
        }
    }

    public void onLoadMore() {
        if (mPageType == null) {
            return;
        }

        int page_size = mPageType.getPageSize();
        // For DefaultPageType this call also rewrites its current page from the running item
        // count.
        int page_no = mPageType.getNextPageIndex();

        if (mPageLoadingListener != null) {
            mPageLoadingListener.loadMore(page_no, page_size);
        }
    }

    /**
     * Receives page number and page size; the view never fetches data itself, and the caller
     * reports back through the success and failure methods.
     */
    public interface PageLoadingListener {

        void refresh(int page_no, int page_size);

        void loadMore(int page_no, int page_size);

    }
}
