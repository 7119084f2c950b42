/*
 * Abstract base for a pull-to-refresh RecyclerView list that loads its data page by page. The view
 * is inflated once and kept in rootView. initViews then wires the prompt, the refresh widget and
 * the list, and calls onViewsReady so a subclass can install its adapter through setAdapter.
 * Header pulls and the prompt's reload button request page 1, while footer pulls work out the next
 * page from the adapter's item count. Subclasses implement loadPage and pass its results to
 * handleResult, which calls setItems or appendItems and switches the empty prompt. setAdapter must
 * have run before any refresh or result arrives, because both read adapter.
 */
package com.iflytek.elpmobile.paper.ui.individualization.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.OSUtils;

import java.util.List;

/**
 * T is the item type passed to setItems and appendItems.
 */
public abstract class BasePagingFragment<T> extends BaseFragment implements
        DropdownFreshView.FooterRefreshListener,
        DropdownFreshView.HeaderRefreshListener,
        ExceptionalSituationPromptView.OnPromptClickListener {

    protected DropdownFreshView refreshView;

    protected ExceptionalSituationPromptView promptView;

    protected RecyclerView recyclerView;

    protected RecyclerView.Adapter adapter;

    private View rootView;

    /**
     * Passed to every loadPage call and used as the divisor in onFooterRefresh, so it must stay
     * above zero or the footer calculation throws on division by zero.
     */
    protected int pageSize = 10;

    /**
     * Page numbers start at 1, and isHeaderRefresh is true for a full reload; handleResult takes
     * the same flag to choose between replacing and appending.
     */
    protected abstract void loadPage(int pageSize, int page, boolean isHeaderRefresh);

    /**
     * Runs at the end of initViews, when the list already has a layout manager but no adapter yet.
     */
    protected abstract void onViewsReady();

    protected abstract void setItems(List<T> items);

    protected abstract void appendItems(List<T> items);

    protected abstract void stopRefresh();

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only once keeps the same views across view recreation, so initViews runs once
        // per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.recommend_pratice_detail_layout,
                    container,
                    false);
            initViews();
        }
        return rootView;
    }

    protected void initViews() {
        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
        // The loading prompt stays visible until handleResult or showError replaces it.
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        promptView.refreshPrompt();

        refreshView = (DropdownFreshView) rootView.findViewById(R.id.drop_down_list_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        refreshView.setHeaderRefreshListener(this);
        refreshView.setFooterRefreshListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that changes to the adapter's content do not resize the list view
        // itself, so it can skip a full relayout.
        recyclerView.setHasFixedSize(true);
        onViewsReady();
    }

    /**
     * 设置适配器
     * @param adapter
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        // A null adapter is ignored, and any adapter set earlier stays in place.
        if (adapter != null) {
            this.adapter = adapter;
            recyclerView.setAdapter(this.adapter);
        }
    }

    protected void handleResult(List<T> items, boolean isHeaderRefresh, String emptyPrompt) {
        // A header refresh stops the pull indicator and either shows the list or the empty prompt;
        // a footer refresh only appends, or shows a "no more" toast when the page came back empty.
        if (isHeaderRefresh) {
            stopRefresh();
            if (items != null && items.size() > 0) {
                setItems(items);
                adapter.notifyDataSetChanged();
                showEmptyState(false, emptyPrompt);
            } else {
                // With no items setItems is not called, so the adapter keeps whatever data it
                // already holds while the empty prompt is shown.
                adapter.notifyDataSetChanged();
                showEmptyState(true, emptyPrompt);
            }
        } else {
            if (items != null && items.size() > 0) {
                appendItems(items);
                adapter.notifyDataSetChanged();
            } else {
                CustomToast.showToast(getContext(), "没有更多了", Toast.LENGTH_SHORT);
            }
        }
    }

    public void showEmptyState(boolean isEmpty, String emptyPrompt) {
        if (isEmpty) {
            // The empty prompt sits on a white background; a list with data gets the grey
            // background instead.
            recyclerView.setBackgroundResource(R.color.white);
            promptView.showTextWithImage(emptyPrompt, R.drawable.zxb_icon_nodata);
        } else {
            recyclerView.setBackgroundResource(R.color.color_f4f5f7);
            promptView.hidePrompt();
        }
    }

    protected void showError(String message, boolean isEmpty) {
        // isEmpty means no data is on screen, so a full-page error with a reload button is shown,
        // and the button calls back promptClick.
        if (isEmpty) {
            recyclerView.setBackgroundResource(R.color.white);
            CustomToast.showToast(getContext(), message, Toast.LENGTH_SHORT);
            promptView.showTextWithButton(getContext().getString(R.string.app_paper_loading_fail_str),
                    R.drawable.excepion_network_error,
                    getContext().getString(R.string.exception_btn_text_reload),
                    this);
        } else {
            CustomToast.showToast(getContext(), message, Toast.LENGTH_SHORT);
        }
    }

    public void refreshList() {
        refreshView.completeHeaderRefresh();
        refreshView.completeFooterRefresh();
    }



    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }


    @Override
    public void onFooterRefresh(DropdownFreshView refreshView) {
        // The page is derived from the item count and pageSize, counting a partial last page as
        // loaded: 25 items with a page size of 10 gives 3+1 = 4.
        int page=(adapter.getItemCount()+pageSize-1)/pageSize+1;
        loadPage(pageSize,page,false);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView refreshView) {
        // A header pull always restarts from page 1.
        loadPage(pageSize,1,true);
    }

    @Override
    public void promptClick() {
        // Only with a network connection does the prompt return to loading and page 1 get
        // requested; otherwise the prompt stays and a toast explains why.
        if(OSUtils.isNetworkConnected(getContext())) {
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            promptView.refreshPrompt();
            loadPage(pageSize,1,true);
        } else {
            CustomToast.showToast(getContext(), getString(R.string.app_paper_network_invaliable), Toast.LENGTH_SHORT);
        }
    }
}
