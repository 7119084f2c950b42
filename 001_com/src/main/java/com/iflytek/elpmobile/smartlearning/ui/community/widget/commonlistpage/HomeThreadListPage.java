/*
 * Shows the home page's hot threads from getHotThreads in one of two modes set by reloadWithMode.
 * With refreshOnly true, loads request pages and show them; with it false, they only redraw and
 * end the indicators. Each load first cancels the pending "hotThread" request. Responses are
 * parsed as normal posts only, so no post is pinned, and the empty-state prompt is switched off.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget.commonlistpage;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.elpmobile.framework.apigateway.ApiGateway;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示首页的热帖列表
 */
public class HomeThreadListPage extends CommonListPage {

    /**
     * Read both when a load starts and when its response arrives, so a mode change in between
     * decides how that response is handled.
     */
    private boolean refreshOnly = false;

    public HomeThreadListPage(Context context) {
        // Runs after the base constructor has built the views, so page size and checkable items
        // are set before any load.
        super(context);
        setPageSize(20);
        setPostSelectable(true);
    }

    public HomeThreadListPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageSize(20);
        setPostSelectable(true);
    }

    @Override
    void loadMore(boolean silent) {
        // The silent flag is passed on as fromFooter.
        loadHotThreads(PullType.UP.getValue(), bottomId, refreshOnly, silent);
    }

    @Override
    void loadLatest() {
        loadHotThreads(PullType.DOWN.getValue(), null, refreshOnly, false);
    }

    public void reloadWithMode(boolean refreshOnly) {
        displayPosts.clear();
        topPosts.clear();
        normalPosts.clear();
        this.refreshOnly = refreshOnly;
        loadHotThreads(PullType.DOWN.getValue(), null, refreshOnly, false);
    }

    @Override
    protected void loadPosts(String pullType, String cursor, Object obj, boolean refresh, String boardName, boolean fromFooter) {
        List<ThreadInfo> top = new ArrayList<ThreadInfo>();
        List<ThreadInfo> nor = new ArrayList<>();
        try {
            // The whole response is read as normal posts, and top stays empty; a parse error is
            // dropped, leaving nor empty.
            nor = ThreadInfo.getPostListFormJsonByType(obj.toString(), null, false, null);
        } catch (Exception e) {
        }
        if (PullType.UP.getValue().equals(pullType) && displayPosts.size() > 0) {
            if (PullType.DOWN.getValue().equals(pullType)) {     //下拉刷新
                refreshPosts(top, nor);
                if (adapter != null) {
                    adapter.setPage(topPosts.size());
                    wrapperAdapter.notifyDataSetChanged();
                }
            } else if (PullType.UP.getValue().equals(pullType)) {
                appendOlderPosts(top, nor, fromFooter);
                if (adapter != null) {
                    adapter.setPage(topPosts.size());
                    wrapperAdapter.notifyDataSetChanged();
                }
            }
        } else {
            setPosts(top, nor);
            refreshAdapter();
        }
    }

    private void loadHotThreads(final String type, final String postId, final boolean fetch, final boolean fromFooter) {
        // A stored value of 1 cancels through ApiGateway; any other value, or the default 0,
        // cancels through the network manager.
        if (PrefsStore.getInt3("key_user_api_gateway", 0) == 1) {
            ApiGateway.getInstance().cancel("hotThread");
        } else {
            AppEngine.getInstance().getNetworkManager().cancelRequest("hotThread", false, CancelReason.CANCEL_REASON_USER);
        }
        // With refreshOnly false, no request is made; the current list is redrawn and the
        // indicators reset.
        if (!fetch) {
            wrapperAdapter.notifyDataSetChanged();
            finishRefresh(fromFooter);
        } else {
            if (PullType.UP.getValue().equals(type) && postId == null) {
                CustomToast.showToast(getContext(), "没有更多了", 0);
                finishRefresh(fromFooter);
            } else {
                AppEngine.getInstance().getNetworkManager().getHotThreads(type, postId, pageSize, new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        // refreshOnly is read again when the response arrives. If the mode was
                        // switched off meanwhile, the response only redraws; otherwise the
                        // indicators are reset before the posts load.
                        if (!refreshOnly) {
                            wrapperAdapter.notifyDataSetChanged();
                            finishRefresh(fromFooter);
                        } else {
                            finishRefresh(fromFooter);
                            if (obj != null) {
                                loadPosts(type, postId, obj, false, null, fromFooter);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int httpStatusCode, String msg) {
                        // Failures only reset the indicators; no error is shown.
                        finishRefresh(fromFooter);
                    }
                });
            }
        }
    }

    @Override
    public void showEmptyState(boolean isEmpty) {

    }
}
