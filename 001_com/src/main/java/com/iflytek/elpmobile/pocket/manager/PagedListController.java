/*
 * Drives a pull-to-refresh list or grid. It registers itself as header and footer listener of a
 * DropdownFreshView, turns pulls into page requests for a PageLoadListener, and shows a loading,
 * empty or error prompt over the list while the adapter has no rows. The caller sets an adapter,
 * starts loading, and reports back through onRequestFinished. That call closes the pull animation,
 * picks the prompt and recomputes the page counters from the adapter's row count. Paging assumes
 * pages of DEFAULT_PAGE_SIZE rows: the current page is the number of full pages loaded, and
 * loadingMore records whether the running request came from the footer.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;

/**
 * 列表刷新辅助类
 *
 * 具有分页、刷新功能，错误提示功能
 * 支持listview和gridview的适配器
 */
public class PagedListController implements DropdownFreshView.FooterRefreshListener, DropdownFreshView.HeaderRefreshListener {
    /**
     * Rows per page used in every page calculation here; setPageSize does not change it.
     */
    public static final int DEFAULT_PAGE_SIZE = 10;
    public static final int NETWORK_ERROR_IMG_RES = PocketConstants.NETWORKERROR_RES_IMG_ID;
    public static final int EMPTY_IMG_RES = PocketConstants.EMPTYME_RES_IMG_ID;
    private ListView listView = null;
    private GridView gridView = null;
    private DropdownFreshView refreshView = null;
    private BaseAdapter adapter = null;
    /**
     * Both counters start at 1, and onRequestFinished sets both to the same value.
     */
    private int pageIndex = 1;                              //当前页码
    private int requestPage = 1;                            //请求页码
    private PageLoadListener pageLoadListener = null;       //分页对象监听者
    /**
     * True while the running request came from a footer pull. It decides which pull animation
     * onRequestFinished closes and what isRefreshing and getRequestType report.
     */
    private boolean loadingMore = false;
    /**
     * Gates the empty and error prompt rather than any footer: when false, updateEmptyPrompt hides
     * the prompt even if the adapter is empty.
     */
    private boolean footerEnabled = true;
    private int emptyTextRes = 0;
    private int errorTextRes = 0;
    private int buttonRes = 0;
    private ExceptionalSituationPromptView.OnPromptClickListener promptClickListener;
    private int emptyImageRes = EMPTY_IMG_RES;
    /**
     * Rows that getDataCount leaves out before paging; 0 by default, so the full adapter count is
     * used.
     */
    private int pageSize = 0;
    private boolean showEmptyPrompt = false;
    private View emptyView;
    private ExceptionalSituationPromptView promptView;
    private Context context;

    public void setPageLoadListener(PagedListController.PageLoadListener pageLoadListener) {
        this.pageLoadListener = pageLoadListener;
    }

    public interface PageLoadListener {
        /**
         * 刷新事件
         *
         * @param pageToRefresh - 页码
         */
        void onRefresh(int pageToRefresh);

        /**
         * 翻页事件
         *
         * @param pageToLoad - 要加载的页码
         */
        void onLoadMore(int pageToLoad);
    }

    /**
     * 构造方法
     */
    public PagedListController(View emptyView) {
        this(emptyView, false);
    }

    /**
     * 构造方法
     *
     * @param emptyView       包含列表的视图
     * @param showEmptyPrompt 空页面是否显示带按钮的提示
     */
    public PagedListController(View emptyView, boolean showEmptyPrompt) {
        // The given view is only a root to search. The emptyView field becomes its fresh_view_root
        // child, and the refresh view and list view must exist under the same root.
        this.context = emptyView.getContext();
        this.emptyView = emptyView.findViewById(R.id.fresh_view_root);
        this.refreshView = (DropdownFreshView) emptyView.findViewById(R.id.dfv_fresh);
        this.listView = (ListView) emptyView.findViewById(R.id.dfv_fresh_list_view);
        this.refreshView.setHeaderRefreshListener(this);
        this.refreshView.setFooterRefreshListener(this);
        this.showEmptyPrompt = showEmptyPrompt;
        setEmptyPromptRes(R.string.str_pocket_empty_course_txt, R.string.str_request_data_failure);
        // The prompt view is searched only inside fresh_view_root, not in the whole root passed
        // in.
        promptView = (ExceptionalSituationPromptView) this.emptyView.findViewById(R.id.espv);
    }

    /**
     * 构造方法
     *
     * @param owner - 需要的是整个activity的根View
     */
    public PagedListController(Activity owner) {
        // Uses the window's decor view as root, so the ids are searched across the whole activity
        // layout.
        this(owner.getWindow().getDecorView());
    }

    /**
     * 构造方法
     *
     * @param owner           需要的是整个activity的根View
     * @param showEmptyPrompt 空页面是否显示带按钮的提示
     */
    public PagedListController(Activity owner, boolean showEmptyPrompt) {
        this(owner.getWindow().getDecorView(), showEmptyPrompt);
    }

    public void setShowEmptyPrompt(boolean showEmptyPrompt) {
        this.showEmptyPrompt = showEmptyPrompt;
    }

    public boolean isEmpty() {
        // No adapter counts as empty.
        return adapter == null || adapter.isEmpty();
    }

    /**
     * 设置是否显示空页面
     *
     * @param enabled true-显示空页面；false-显示，包含列表在内整个界面
     */
    public void setFooterEnabled(boolean enabled) {
        // The prompt is recomputed only on an actual change, so repeated calls with the same value
        // do nothing. updateEmptyPrompt reads the adapter, so one must be set first.
        if (footerEnabled != enabled) {
            footerEnabled = enabled;
            updateEmptyPrompt();
        }
    }

    public void setEmptyPromptRes(int emptyTextRes, int errorTextRes) {
        this.emptyTextRes = emptyTextRes;
        this.errorTextRes = errorTextRes;
    }

    public void setErrorPromptRes(int buttonRes) {
        this.buttonRes = buttonRes;
    }

    public void setPromptClickListener(ExceptionalSituationPromptView.OnPromptClickListener onPromptClickListener) {
        this.promptClickListener = onPromptClickListener;
    }

    public void setEmptyImageRes(int emptyImageRes) {
        this.emptyImageRes = emptyImageRes;
    }

    public void setPromptMargins(int marginStart, int marginTop, int marginEnd, int marginBottom) {
        promptView.setContentMargins(marginStart, marginTop, marginEnd, marginBottom);
    }

    public void setListAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        this.listView.setAdapter(this.adapter);
    }

    public void setGridAdapter(BaseAdapter adapter) {
        // The grid view is looked up once, on first use, in fresh_view_root. Only one adapter is
        // tracked: the last one set through either method drives paging and prompts.
        if (gridView == null) {
            gridView = (GridView) emptyView.findViewById(R.id.dfv_fresh_grid_view);
        }
        this.adapter = adapter;
        this.gridView.setAdapter(this.adapter);
    }

    public void setPageSize(int count) {
        this.pageSize = count;
    }

    private int getDataCount() {
        // Row count used for paging: when the adapter holds at least pageSize rows, pageSize of
        // them are left out. With pageSize 3 and 23 rows it returns 20; with 2 rows it returns 2;
        // with the default pageSize 0 it returns the count unchanged.
        return adapter.getCount() >= pageSize ? adapter.getCount() - pageSize : adapter.getCount();
    }

    public View getEmptyView() {
        return emptyView;
    }

    public DropdownFreshView getRefreshView() {
        return refreshView;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public ListView getListView() {
        return listView;
    }

    public View addHeaderLayout(int headLayoutId) {
        // The inflated layout is wrapped in a FrameLayout that carries AbsListView.LayoutParams,
        // the params type ListView uses for its children, while the inner view fills the wrapper's
        // width. The inner view is returned, not the wrapper, and the header goes on the list view
        // only.
        FrameLayout parent = new FrameLayout(context);
        parent.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        View headerView = View.inflate(context, headLayoutId, null);
        headerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        parent.addView(headerView);
        listView.addHeaderView(parent);
        return headerView;
    }


    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * 返回请求页码
     *
     * @return 页码
     */
    public int getRequestPage() {
        return requestPage;
    }

    /**
     * Whether the running request reloads the list from the first page (a refresh), as opposed to
     * loading more.
     */
    public boolean isRefreshing() {
        return !loadingMore;
    }

    /**
     * Kind of the running request: 1 reloads from the first page, 2 loads the next page.
     */
    public int getRequestType() {
        return loadingMore ? 2 : 1;
    }

    /**
     * The last page loaded; a load-more asks for the page after it.
     */
    public int getCurrentPage() {
        return pageIndex;
    }

    /**
     * 是否首页
     *
     * @return true-首页；false-非首页
     */
    public boolean isFirstPage() {
        // A footer pull that fell back to page 1 (empty adapter or under one full page) is neither
        // first page nor loading more, since loadingMore is true and requestPage is 1.
        return !loadingMore && requestPage == 1;
    }

    /**
     * 是否正在加载首页之后的页
     */
    public boolean isLoadingMore() {
        return loadingMore && requestPage > 1;
    }

    /**
     * 重新从首页开始
     */
    public void resetPaging() {
        // Unlike reloadPage, it resets the counters and hides the prompt without telling the
        // listener or touching the pull view.
        this.pageIndex = requestPage = 1;
        this.loadingMore = false;
        adapter.notifyDataSetChanged();
        promptView.setVisibility(View.GONE);
    }

    /**
     * 重新从首页开始
     */
    public void reloadPage() {
        // Same steps as a header pull plus refreshView.reload, so a first-page load can be started
        // from code. showLoading shows the loading prompt only while the adapter is set and empty.
        this.requestPage = 1;
        this.loadingMore = false;
        refreshView.reload();
        showLoading();
        if (pageLoadListener != null) {
            pageLoadListener.onRefresh(requestPage);
        }
    }

    /**
     * A header pull always restarts from page 1 and clears loadingMore, so onRequestFinished later
     * closes the header animation.
     */
    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        this.requestPage = 1;
        this.loadingMore = false;
        showLoading();
        if (pageLoadListener != null) {
            pageLoadListener.onRefresh(requestPage);
        }
    }

    /**
     * The local pageSize holds the number of full pages counted, not the field. With 25 counted
     * rows it is 2, so page pageIndex + 1 is asked for; with 7 rows it is 0 and page 1 is asked
     * for again, as with an empty adapter. No loading prompt is shown for footer pulls.
     */
    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        this.loadingMore = true;
        if (adapter.isEmpty()) {
            this.requestPage = 1;
        } else {
            int pageSize = getDataCount() / DEFAULT_PAGE_SIZE;
            if (pageSize == 0) {
                this.requestPage = 1;
            } else {
                this.requestPage = pageIndex + 1;
            }
        }
        if (pageLoadListener != null) {
            pageLoadListener.onLoadMore(requestPage);
        }
    }

    public void onRequestFinished(boolean success, int count) {
        if (this.loadingMore) {
            // loadingMore still holds the origin of the request here, so the matching pull
            // animation is closed.
            refreshView.completeFooterRefresh();
        } else {
            refreshView.completeHeaderRefresh();
        }

        // Reads the adapter's current rows, so new data must be in the adapter before this call.
        refreshPrompt(success);
        // Both counters become the number of full pages, at least 1: 35 counted rows give 3, 5
        // rows give 1. loadingMore is left unchanged.
        this.requestPage = this.pageIndex = Math.max(1, getDataCount() / DEFAULT_PAGE_SIZE);
    }

    public void showLoading() {
        if (adapter != null && adapter.isEmpty()) {
            promptView.setVisibility(View.VISIBLE);
            promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
    }

    public void refreshPrompt(boolean success) {
        // Prompt content is set only when prompts are enabled and the adapter is empty. On success
        // it is the empty text and image, with a button when showEmptyPrompt is set; on failure it
        // is the error text with the network error image.
        if (footerEnabled) {
            if (adapter.isEmpty()) {
                if (success) {
                    if (showEmptyPrompt) {
                        promptView.showTextResWithButtonRes(emptyTextRes, emptyImageRes, buttonRes, promptClickListener);
                    } else {
                        promptView.showTextResWithImage(emptyTextRes, emptyImageRes);
                    }
                } else {
                    promptView.showTextResWithImage(errorTextRes, NETWORK_ERROR_IMG_RES);
                }
            }
        }
        updateEmptyPrompt();
    }

    private void updateEmptyPrompt() {
        // Shows the prompt only when prompts are enabled and the adapter has no rows, and hides it
        // otherwise, so the prompt goes away once rows arrive.
        if (footerEnabled && adapter.isEmpty()) {
            promptView.setVisibility(View.VISIBLE);
            promptView.refreshPrompt();
        } else {
            promptView.hidePrompt();
            promptView.setVisibility(View.GONE);
        }
    }

    /**
     * true: 列表重新从首页加载（下拉头显示，空列表时显示加载中）；false: 结束刷新
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            reloadPage();
        } else {
            refreshView.completeHeaderRefresh();
        }
    }

    /**
     * true: 显示空页面提示（列表为空时）；false: 去掉提示
     */
    public void setEmpty(boolean empty) {
        // true picks the success prompt through refreshPrompt, which shows it only while the
        // adapter is empty; false hides any prompt.
        if (empty) {
            refreshPrompt(true);
        } else {
            hideLoadingPrompt();
        }
    }

    /**
     * 数据已经加载并显示，去掉加载中的提示
     */
    public void setDataLoaded(boolean loaded) {
        // false has no effect; the prompt stays as it is.
        if (loaded) {
            hideLoadingPrompt();
        }
    }

    /**
     * 已加载的行数正好填满整页时，后面可能还有页
     */
    public boolean hasMorePages() {
        // A full last page suggests another may follow: 20 counted rows give true, while 25 or 0
        // give false. No adapter counts as 0.
        int count = adapter == null ? 0 : getDataCount();
        return count > 0 && count % DEFAULT_PAGE_SIZE == 0;
    }

    public void hideLoadingPrompt() {
        promptView.hidePrompt();
        promptView.setVisibility(View.GONE);
    }
}
