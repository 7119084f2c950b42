/*
 * Gives each activity built on it a page-loading overlay that is attached only when first needed,
 * and forwards the IPageLoading calls to that one PageLoadingView. The show and set calls build
 * the overlay on first use. The stop, query and network-error calls act only once it exists.
 * Requests registered against this activity are cancelled on destroy and on two dismiss reasons;
 * the lifecycle and message hooks are empty defaults for subclasses.
 */
package com.iflytek.elpmobile.pocket.ui.base;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.IPageLoading;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.PageLoadingView;

public class BaseLoadingFragmentActivity extends BaseFragmentActivity implements IPageLoading,
    PageLoadingView.OnPageLoadingViewListener {

  /**
   * Null until the first show or set call, and stays null if the decor view is not a ViewGroup.
   */
  private PageLoadingView pageLoadingView;

  /**
   * Builds the overlay at most once, placing it in the content frame when that is a FrameLayout
   * and otherwise in the whole decor view.
   */
  private void createPageLoadingView() {
    if (pageLoadingView == null && getWindow().getDecorView() instanceof ViewGroup) {
      ViewGroup container;
      View content = getWindow().getDecorView().findViewById(android.R.id.content);
      boolean useContent;
      if (content instanceof FrameLayout) {
        container = (ViewGroup) content;
        useContent = true;
      } else {
        container = (ViewGroup) getWindow().getDecorView();
        useContent = false;
      }
      pageLoadingView = new PageLoadingView(container, this);
      // The status bar margin is requested only in the decor-view fallback, never when the content
      // frame hosts the overlay.
      pageLoadingView.setStatusBarMargin(!useContent);
      // Passes the dialog held in mLoadingDialog at creation time; assigning that field later does
      // not reach the overlay.
      pageLoadingView.setLoadingDialog(mLoadingDialog);
    }
  }

  @Override
  public void setShowPageLoading(boolean showPageLoading) {
    createPageLoadingView();
    if (pageLoadingView != null) {
      pageLoadingView.setShowPageLoading(showPageLoading);
    }
  }

  @Override
  public void showPageLoading() {
    createPageLoadingView();
    if (pageLoadingView != null) {
      pageLoadingView.showPageLoading();
    }
  }

  @Override
  public boolean isPageLoading() {
    return pageLoadingView != null && pageLoadingView.isPageLoading();
  }

  @Override
  public void stopPageLoading() {
    // Stop and error calls never create the overlay, so before any show or set call they do
    // nothing.
    if (pageLoadingView != null) {
      pageLoadingView.stopPageLoading();
    }
  }

  @Override
  public void showNetworkError() {
    if (pageLoadingView != null) {
      pageLoadingView.showNetworkError();
    }
  }

  @Override
  public void showNetworkErrorWithRefresh() {
    if (pageLoadingView != null) {
      pageLoadingView.showNetworkErrorWithRefresh();
    }
  }

  @Override
  public void setLocalLoadingCancelable(boolean cancelable) {
    createPageLoadingView();
    if (pageLoadingView != null) {
      pageLoadingView.setLocalLoadingCancelable(cancelable);
    }
  }

  @Override
  public void showLocalLoading(String msg) {
    createPageLoadingView();
    if (pageLoadingView != null) {
      pageLoadingView.showLocalLoading(msg);
    }
  }

  @Override
  public boolean isLocalLoading() {
    return pageLoadingView != null && pageLoadingView.isLocalLoading();
  }

  @Override
  public void stopLocalLoading() {
    if (pageLoadingView != null) {
      pageLoadingView.stopLocalLoading();
    }
  }

  @Override
  public void onTryRefreshAgain() {

  }

  @Override
  public boolean onMessage(Message msg) {
    return false;
  }

  @Override
  public void onFragmentMessage(int what, Object... args) {

  }

  @Override
  public void onCreateActivity(Bundle savedInstanceState) {

  }

  @Override
  public void onDestroyActivity() {

  }

  @Override
  public void onPauseActivity() {

  }

  @Override
  public void onResumeActivity() {

  }

  @Override
  public void onDismiss(int reason) {
    // Only dismiss reasons 1 and 2 cancel the requests tied to this activity; any other reason
    // leaves them running.
    if (reason == 2 || reason == 1) {
      BaseRequest.cancelByContext(this);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    BaseRequest.cancelByContext(this);
  }

}
