/*
 * Activity base that lazily builds one PageLoadingView over the window and forwards every
 * IPageLoading call to it. The show and set methods create the view first. The query, stop and
 * error methods do nothing until it exists. Network requests tied to this activity are cancelled
 * when the loading view is dismissed with state 1 or 2, and again in onDestroy.
 */
package com.iflytek.elpmobile.pocket.ui.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.IPageLoading;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.PageLoadingView;

public class BaseLoadingActivity extends BaseActivity implements IPageLoading,
        PageLoadingView.OnPageLoadingViewListener {

    /**
     * Null until the first show or set call, then kept for the life of the activity.
     */
    private PageLoadingView mPageLoadingView;

    /**
     * 初始化本地加载的view
     */
    private void initPageLoadingView() {
        // Built only once, and only when the decor view is a ViewGroup. Otherwise the field stays
        // null and every forwarded call becomes a no-op.
        if (mPageLoadingView == null && getWindow().getDecorView() instanceof ViewGroup) {
            ViewGroup fullView;

            boolean handleStatusBar = false;
            View view = getWindow().getDecorView().findViewById(android.R.id.content);
            // The content frame is used when it is a FrameLayout. The fallback is the whole decor
            // view, which also covers the status bar area, so the status bar margin is turned on
            // in that case.
            if (view instanceof FrameLayout) {
                fullView = (ViewGroup) view;
            } else {
                fullView = (ViewGroup) getWindow().getDecorView();
                handleStatusBar = true;
            }
            mPageLoadingView = new PageLoadingView(fullView, this);
            // pagerLoadingView处理statusBar
            mPageLoadingView.setStatusBarMargin(handleStatusBar);
            // Shares the activity's loading dialog with the page view.
            mPageLoadingView.setLoadingDialog(mLoadingDialog);
        }
    }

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
        // Does not create the view, so it has no effect if no loading was ever shown.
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
        // Only states 1 and 2 cancel this activity's requests. Other states just close the view.
        if (state == 2 || state == 1) {
            // 取消网络请求
            BaseRequest.cancelByContext(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled on every destroy, whether or not a loading view was
        // shown.
        super.onDestroy();
        // 取消网络请求
        BaseRequest.cancelByContext(this);
    }
}
