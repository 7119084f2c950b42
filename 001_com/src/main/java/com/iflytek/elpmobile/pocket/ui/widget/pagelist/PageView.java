/*
 * LinearLayout that inflates view_page_list, puts a vertical RecyclerView inside a
 * DropdownFreshView, and registers itself for both header and footer pulls. A header pull requests
 * the strategy's start page and a footer pull requests its next page, both through
 * PageLoadingListener. The caller then reports success or failure, which ends the matching pull
 * and, on success only, updates the strategy. A strategy must be set before pulls start, or they
 * are ignored.
 */
package com.iflytek.elpmobile.pocket.ui.widget.pagelist;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.R;

/**
 * 分页视图
 */
public class PageView extends LinearLayout implements DropdownFreshView.FooterRefreshListener, DropdownFreshView.HeaderRefreshListener {

    private DropdownFreshView   mDropFreshView;
    private RecyclerView        mRecyclerView;

    /**
     * Strategy used to pick page numbers; when it is null, pulls request nothing.
     */
    private PageType    mPageType;

    private PageLoadingListener mPageLoadingListener;

    public void setPageLoadingListener(PageLoadingListener pageLoadingListener) {
        this.mPageLoadingListener = pageLoadingListener;
    }

    private View rootView;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches view_page_list to this view, so the finds below search the inflated children.
        rootView = inflate(getContext(), R.layout.view_page_list, this);
        initView(rootView);
    }

    private void initView(View rootView) {
        mDropFreshView = (DropdownFreshView) rootView.findViewById(R.id.drop_down_fresh_view);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        // This view handles both pulls, and mode ALL enables header and footer pulling together.
        mDropFreshView.setHeaderRefreshListener(this);
        mDropFreshView.setFooterRefreshListener(this);
        mDropFreshView.setDropMode(DropdownFreshView.DropMode.ALL);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public DropdownFreshView getDropFreshView() {
        return mDropFreshView;
    }

    public void setPageType(PageType pageType) {
        mPageType = pageType;
    }

    // 具体加载成功之后的策略
    public void onLoadMoreSuccess(int totalCount) {

        // Ends the footer pull before updating the strategy, so the indicator stops even without a
        // strategy.
        if (mDropFreshView != null) {
            mDropFreshView.completeFooterRefresh();
        }

        if (mPageType != null) {
            mPageType.onLoadMoreSuccess(totalCount);
        }
    }

    /**
     * Failure only ends the footer pull; the page index stays put, so the next pull retries the
     * same page.
     */
    public void onLoadMoreFailed() {
        if (mDropFreshView != null) {
            mDropFreshView.completeFooterRefresh();
        }
    }

    public void onRefreshSuccess(int totalCount) {

        if (mDropFreshView != null) {
            mDropFreshView.completeHeaderRefresh();
        }

        // The strategy sees the count only after the header pull has ended.
        if (mPageType != null) {
            mPageType.onRefreshSuccess(totalCount);
        }
    }

    public void onRefreshFailed() {
        if (mDropFreshView != null) {
            mDropFreshView.completeHeaderRefresh();
        }
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        // When there is no strategy the header pull is never completed here, because the listener
        // is not called and so cannot report back.
        if (mPageType == null) {
            return;
        }

        int page_size = mPageType.getPageSize();
        // A refresh always starts again from the configured start page.
        int page_no = mPageType.getRequestStartPageIndex();

        if (mPageLoadingListener != null) {
            mPageLoadingListener.onRefresh(page_no, page_size);
        }
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        if (mPageType == null) {
            return;
        }

        int page_size = mPageType.getPageSize();
        // For DefaultPageType this call also recomputes the current page from the running item
        // count.
        int page_no = mPageType.getNextPageIndex();

        if (mPageLoadingListener != null) {
            mPageLoadingListener.onLoadMore(page_no, page_size);
        }
    }

    /**
     * Callback for data loading; its method names differ from BasePageView.PageLoadingListener, so
     * the two interfaces cannot be swapped.
     */
    public interface PageLoadingListener {

        void onRefresh(int page_no, int page_size);

        void onLoadMore(int page_no, int page_size);

    }
}
