/*
 * Shows the threads of a board filtered by a tag key, paging through requestTagThreads. boardId,
 * filterKey, bottomId and pageSize come from the base list page. Replies are handed to the base
 * loadPosts, and failures show a load error only when the request was not a load-more.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget.commonlistpage;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.smartlearning.AppEngine;

public class TagThreadListPage extends CommonListPage {

  public TagThreadListPage(Context context) {
    super(context);
  }

  public TagThreadListPage(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Clears all post lists and then requests the first page with a pull-down and no bottomId.
   */
  public void initViews() {
    displayPosts.clear();
    topPosts.clear();
    normalPosts.clear();
    requestThreads(boardId, filterKey, PullType.DOWN.getValue(), null, pageSize, false);
  }

  @Override
  protected void loadMore(boolean isLoadMore) {
    // Pages backward from the current bottomId. Unlike the personal page, a null bottomId is still
    // sent to the server.
    requestThreads(boardId, filterKey, PullType.UP.getValue(), bottomId, pageSize, isLoadMore);
  }

  @Override
  protected void loadLatest() {
    requestThreads(boardId, filterKey, PullType.DOWN.getValue(), "", pageSize, false);
  }

  public void requestThreads(String boardId, String filterKey, final String pullType, final String bottomId, final int pageSize, final boolean isLoadMore) {
    AppEngine.getInstance().getNetworkManager().requestTagThreads(getContext(), boardId, filterKey, pullType, bottomId, pageSize, new NetworkCallbacks.SuccessListener() {
      @Override
      public void onSuccess(Object obj) {
        // The refresh indicator is stopped before merging, whether or not the reply carries data.
        finishRefresh(isLoadMore);
        if (obj != null) {
          loadPosts(pullType, bottomId, obj, false, null, isLoadMore);
        }
      }

      @Override
      public void onFailed(int errorId, String errorInfo) {
        finishRefresh(isLoadMore);
        if (!isLoadMore) {
          showLoadError();
        }
      }
    });
  }
}
