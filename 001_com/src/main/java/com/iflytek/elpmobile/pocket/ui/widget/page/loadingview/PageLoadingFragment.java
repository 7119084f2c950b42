/*
 * Wraps a PageLoadingView in a support Fragment so a page's loading prompt can be driven through
 * the IPageLoading calls. onCreateView builds the view over the container passed to the
 * constructor, with automatic adding and both bar margins turned off, because the fragment's own
 * view hierarchy places it. onViewCreated then starts the full-page loading prompt. Each
 * IPageLoading method forwards to that view, and does nothing or returns false while no view
 * exists.
 */
package com.iflytek.elpmobile.pocket.ui.widget.page.loadingview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p/>
 * 用fragment实现页面加载提示
 */
public class PageLoadingFragment extends Fragment implements IPageLoading {
    /**
     * Set only by the one-argument constructor; with the no-argument constructor it stays null and
     * onCreateView creates no view.
     */
    private ViewGroup mShowContainer;
    /**
     * Read only when onCreateView builds the view, so a listener set after that point never
     * reaches the current view.
     */
    private PageLoadingView.OnPageLoadingViewListener mOnPageLoadingViewListener;

    public PageLoadingFragment() {

    }
    /**
     * Lint flags fragments with non-default constructors because the system re-creates them
     * through the no-argument one, which loses this argument.
     */
    @SuppressLint("ValidFragment")
    public PageLoadingFragment(ViewGroup showContainer) {
        this.mShowContainer = showContainer;
    }

    public void setOnPageLoadingViewListener(PageLoadingView.OnPageLoadingViewListener onPageLoadingViewListener) {
        mOnPageLoadingViewListener = onPageLoadingViewListener;
    }


    private PageLoadingView mPageLoadingView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mShowContainer == null) {
            // Re-created by the system without a container: there is nothing to show the prompt in.
            return null;
        }
        // The container becomes the view's mRoot, but with adding turned off the view never
        // inserts itself there; returning it lets the fragment manager attach it instead.
        mPageLoadingView = new PageLoadingView(mShowContainer, mOnPageLoadingViewListener);
        mPageLoadingView.setNeedAddToShowContainer(false);
        mPageLoadingView.setStatusBarMargin(false);
        mPageLoadingView.setHeadBarMargin(false);
        return mPageLoadingView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The prompt itself is built in a posted task, so it appears on a later pass of the main
        // loop, not inside this callback.
        showPageLoading();
    }


    @Override
    public void setShowPageLoading(boolean showPageLoading) {
        if (mPageLoadingView != null) {
            mPageLoadingView.setShowPageLoading(showPageLoading);
        }
    }

    @Override
    public void showPageLoading() {
        if (mPageLoadingView != null) {
            mPageLoadingView.showPageLoading();
        }
    }

    /**
     * Returns false before onCreateView runs or when it returned null.
     */
    @Override
    public boolean isPageLoading() {
        if (mPageLoadingView != null) {
            return mPageLoadingView.isPageLoading();
        }
        return false;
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
    public void setLocalLoadingCancelable(boolean cancelable) {
        if (mPageLoadingView != null) {
            mPageLoadingView.setLocalLoadingCancelable(cancelable);
        }
    }


    @Override
    public void showLocalLoading(String text) {
        if (mPageLoadingView != null) {
            mPageLoadingView.showLocalLoading(text);
        }
    }

    @Override
    public boolean isLocalLoading() {
        if (mPageLoadingView != null) {
            return mPageLoadingView.isLocalLoading();
        }
        return false;
    }

    @Override
    public void stopLocalLoading() {
        if (mPageLoadingView != null) {
            mPageLoadingView.stopLocalLoading();
        }
    }
}
