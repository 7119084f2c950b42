/*
 * Lists the threads belonging to one topic, using the topic's category and id as request filters.
 * addFlower must store the topic before initViews, because requestPosts reads it on every call.
 * Replies are merged by the base loadPosts. The empty-state override is blank, so this page never
 * shows an empty prompt.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget.commonlistpage;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;

public class TopicDetailListPage extends CommonListPage {

  /**
   * When null, requests are sent with null category and tag.
   */
  public ThreadInfo topic;

  /**
   * Only stores the topic used to build later requests; it sends nothing and refreshes nothing.
   */
  public void addFlower(ThreadInfo topic) {
    this.topic = topic;
  }

  public TopicDetailListPage(Context context) {
    super(context);
  }

  public TopicDetailListPage(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void initViews() {
    displayPosts.clear();
    topPosts.clear();
    normalPosts.clear();
    requestPosts(PullType.DOWN.getValue(), null, pageSize, false);
  }

  @Override
  void loadMore(boolean isLoadMore) {
    requestPosts(PullType.UP.getValue(), bottomId, pageSize, isLoadMore);
  }

  @Override
  void loadLatest() {
    requestPosts(PullType.DOWN.getValue(), "", pageSize, false);
  }

  @Override
  public void showEmptyState(boolean isVisible) {
  }

  private void requestPosts(final String pullType, final String bottomId, final int pageSize, final boolean isLoadMore) {
    // String concatenation turns cagelogId into a string, so a cagelogId of 5 is sent as "5".
    String category = topic != null ? topic.cagelogId + "" : null;
    String tag = topic != null ? topic.id : null;
    // The null argument leaves the third filter unset.
    AppEngine.getInstance().getNetworkManager().requestTopicThreads(getContext(), category, tag, null, pullType, bottomId, pageSize, new NetworkCallbacks.SuccessListener() {
      @Override
      public void onSuccess(Object obj) {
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
