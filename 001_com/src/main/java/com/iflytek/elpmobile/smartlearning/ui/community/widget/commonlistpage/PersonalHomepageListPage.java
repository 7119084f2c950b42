/*
 * Shows one user's own threads as a paged list in which the head view also serves as the
 * empty-state prompt. The caller sets pageInfo and the head view, then calls initViews. A
 * pull-down request replaces the list and a pull-up request appends to it. Each request goes
 * through requestPage to requestUserThreads, and a successful reply is parsed and merged in
 * loadPosts. All of this runs only while pageInfo is set.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget.commonlistpage;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.model.PersonalHomePageInfo;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.smartlearning.ui.community.widget.PersonalHomeHeadView;

import java.util.ArrayList;
import java.util.List;

public class PersonalHomepageListPage extends CommonListPage {

  /**
   * The user whose threads are listed; requestPage sends its userId. While it is null, initViews
   * and every request do nothing.
   */
  PersonalHomePageInfo pageInfo;
  /**
   * The head view passed in through setEmptyView; showEmptyState does nothing until it is set.
   */
  private PersonalHomeHeadView emptyView;

  public PersonalHomepageListPage(Context context) {
    super(context);
  }

  public PersonalHomepageListPage(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Clears all three post lists before the first pull-down, so stale posts from an earlier user
   * are not merged with the new ones.
   */
  public void initViews() {
    if (pageInfo != null) {
      displayPosts.clear();
      topPosts.clear();
      normalPosts.clear();
      requestPage(PullType.DOWN.getValue(), null, pageSize, false);
    }
  }

  @Override
  protected void loadPosts(String pullType, String bottomId, Object postsJsonObject, boolean isHeadLines, String keyword, boolean isLoadMore) {
    // topPosts stays empty here, so this page never shows pinned posts. If parsing throws,
    // normalPosts remains the empty list.
    List<ThreadInfo> topPosts = new ArrayList<ThreadInfo>();
    List<ThreadInfo> normalPosts = new ArrayList<ThreadInfo>();
    try {
      normalPosts = ThreadInfo.getPostListFormJsonByType(postsJsonObject.toString(), null, false, null);
    } catch (Exception e) {
    }
    // The whole list is replaced by anything other than a pull-up, and also by a pull-up when
    // nothing is displayed yet. Only a pull-up onto a non-empty list takes the else branch.
    if (!PullType.UP.getValue().equals(pullType) || displayPosts.size() <= 0) {
      adapter.setLoadMoreMode(false);
      setPosts(topPosts, normalPosts);
      refreshAdapter();
    } else {
      if (PullType.DOWN.getValue().equals(pullType)) {
        refreshPosts(topPosts, normalPosts);
        if (adapter != null && wrapperAdapter != null) {
          adapter.setTopPostCount(this.topPosts.size());
          wrapperAdapter.notifyDataSetChanged();
        }
      } else if (PullType.UP.getValue().equals(pullType)) {
        // Appends the older page and then refreshes the pinned-post count on the adapter before
        // notifying the wrapper.
        appendOlderPosts(topPosts, normalPosts, isLoadMore);
        if (adapter != null && wrapperAdapter != null) {
          adapter.setTopPostCount(this.topPosts.size());
          wrapperAdapter.notifyDataSetChanged();
        }
      }
    }
  }

  @Override
  void loadMore(boolean isLoadMore) {
    requestPage(PullType.UP.getValue(), bottomId, pageSize, isLoadMore);
  }

  @Override
  void loadLatest() {
    requestPage(PullType.DOWN.getValue(), "", pageSize, false);
  }

  private void requestPage(final String pullType, final String bottomId, final int pageSize, final boolean isLoadMore) {
    if (pageInfo != null) {
      // A pull-up with no bottomId means there is no older page, so a toast is shown and the
      // refresh indicator is stopped without a network call.
      if (PullType.UP.getValue().equals(pullType) && bottomId == null) {
        CustomToast.showToast(getContext(), "没有更多了", 0);
        finishRefresh(isLoadMore);
      } else {
        AppEngine.getInstance().getNetworkManager().requestUserThreads(getContext(), pageInfo.userId, pullType, bottomId, pageSize, new NetworkCallbacks.SuccessListener() {
          @Override
          public void onSuccess(Object obj) {
            // Any successful reply hides the empty prompt. A null payload leaves the list as it
            // was.
            showEmptyState(false);
            finishRefresh(isLoadMore);
            if (obj != null) {
              loadPosts(pullType, bottomId, obj, false, null, isLoadMore);
            }
          }

          @Override
          public void onFailed(int errorId, String errorInfo) {
            finishRefresh(isLoadMore);
            // Load-more failures only stop the spinner; a full load error is shown only for
            // refreshes.
            if (!isLoadMore) {
              showLoadError();
            }
          }
        });
      }
    }
  }

  @Override
  public void showEmptyState(boolean isVisible) {
    if (emptyView != null) {
      // Empty state shows the prompt on a white list background. Otherwise the list switches to
      // the color_f4f5f7 background and the prompt is hidden.
      if (isVisible) {
        emptyView.showPrompt("暂时还没有数据~", R.drawable.ic_prompt_image_empty);
        recyclerView.setBackgroundResource(R.color.white);
      } else {
        recyclerView.setBackgroundResource(R.color.color_f4f5f7);
        emptyView.hidePrompt();
      }
    }
  }

  public void setPageInfo(PersonalHomePageInfo pageInfo) {
    this.pageInfo = pageInfo;
  }

  public void setEmptyView(PersonalHomeHeadView personalHomeHeadView) {
    this.emptyView = personalHomeHeadView;
  }

  /** The user's head view, which also shows the empty prompt (see setEmptyView). */
  public void bindHeadView(PersonalHomeHeadView headView) {
    setEmptyView(headView);
  }
}
