/*
 * Fragment counterpart of the loading base, where each subclass chooses the container through
 * getPageLoadingContainer. The PageLoadingView is built on the first show or set call and rebuilt
 * whenever the container changes. Dismissing it with state 1 or 2 cancels the requests tied to the
 * context stored in onAttach.
 */
package com.iflytek.elpmobile.pocket.ui.base;

import android.view.ViewGroup;

import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.IPageLoading;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.PageLoadingView;

public abstract class BaseLoadingFragment extends BaseFragment implements IPageLoading,
        PageLoadingView.OnPageLoadingViewListener {

    protected PageLoadingView mPageLoadingView;

    /**
     * Remembers which container the current loading view was built in, so that a change can be
     * detected.
     */
    private ViewGroup mPageLoadingParent;

    /**
     * 初始化本地加载的view
     *
     */
    protected void initPageLoadingView(){
        ViewGroup parentView = getPageLoadingContainer();
        // A new container, for example after the fragment's view is recreated, gets a fresh
        // PageLoadingView. The same container reuses the existing one, and a null container keeps
        // whatever exists.
        if (parentView != null && (mPageLoadingView == null || parentView != mPageLoadingParent)) {
            mPageLoadingParent = parentView;
            mPageLoadingView = new PageLoadingView(parentView, this);
            // pagerLoadingView处理statusBar
            mPageLoadingView.setStatusBarMargin(false);
            mPageLoadingView.setLoadingDialog(mLoadingDialog);
        }
    }

    /**
     * May return null. Until a container is returned, the show and set calls have no effect.
     */
    public abstract ViewGroup getPageLoadingContainer();
    
    @Override
    public void setShowPageLoading(boolean show) {
        initPageLoadingView();
        if (mPageLoadingView != null) {
            mPageLoadingView.setShowPageLoading(show);
        }
    }

    @Override
    public void showPageLoading() {
        initPageLoadingView();
        if (mPageLoadingView != null) {
            mPageLoadingView.showPageLoading();
        }
    }

    @Override
    public boolean isPageLoading() {
        return mPageLoadingView != null && mPageLoadingView.isPageLoading();
    }

    @Override
    public void stopPageLoading() {
        if (mPageLoadingView != null) {
            mPageLoadingView.stopPageLoading();
        }
    }

    @Override
    public void showNetworkError() {
        if (mPageLoadingView != null) {
            mPageLoadingView.showNetworkError();
        }
    }

    @Override
    public void showNetworkErrorWithRefresh() {
        if (mPageLoadingView != null) {
            mPageLoadingView.showNetworkErrorWithRefresh();
        }
    }

    @Override
    public void setLocalLoadingCancelable(boolean flag) {
        initPageLoadingView();
        if (mPageLoadingView != null) {
            mPageLoadingView.setLocalLoadingCancelable(flag);
        }
    }

    @Override
    public void showLocalLoading(String msg) {
        initPageLoadingView();
        if (mPageLoadingView != null) {
            mPageLoadingView.showLocalLoading(msg);
        }
    }

    @Override
    public boolean isLocalLoading() {
        return mPageLoadingView != null && mPageLoadingView.isLocalLoading();
    }

    @Override
    public void stopLocalLoading() {
        if (mPageLoadingView != null) {
            mPageLoadingView.stopLocalLoading();
        }
    }

    @Override
    public void onTryRefreshAgain() {

    }

    @Override
    public void onDismiss(int state) {
        // mContext comes from onAttach, so requests started with the hosting context are
        // cancelled.
        if (state == 2 || state == 1) {
            // 取消网络请求
            BaseRequest.cancelByContext(mContext);
        }
    }
}
