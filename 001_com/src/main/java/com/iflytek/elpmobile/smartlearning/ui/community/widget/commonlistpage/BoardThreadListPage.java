/*
 * Shows one board's threads. setBoard2 must supply the board before any load, because loadThreads
 * does nothing while it is null. reload, loadLatest and loadMore all go through loadThreads. It
 * requests a page of the board's threads, hands the response to the inherited loadPosts, and ends
 * the indicators with finishRefresh. The inherited lists and bottomId carry the page between
 * loads.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget.commonlistpage;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.model.Board;

/**
 * 显示指定专栏的帖子列表
 */
public class BoardThreadListPage extends CommonListPage {

    private Board board;

    public BoardThreadListPage(Context context) {
        super(context);
    }

    public BoardThreadListPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reload() {
        // Cleared first because setPosts, which a downward pull reaches through loadPosts, appends
        // to normalPosts rather than replacing it.
        displayPosts.clear();
        topPosts.clear();
        normalPosts.clear();
        loadThreads(PullType.DOWN.getValue(), null, pageSize, false);
    }

    @Override
    void loadMore(boolean fromFooter) {
        // bottomId is the last shown normal post; while it is null, loadThreads shows "no more"
        // instead of requesting.
        loadThreads(PullType.UP.getValue(), bottomId, pageSize, fromFooter);
    }

    @Override
    void loadLatest() {
        // Unlike reload, keeps the current lists and passes an empty cursor, then sends message
        // code 1000 to MainActivity through the framework manager.
        loadThreads(PullType.DOWN.getValue(), "", pageSize, false);
        Message msg = Message.obtain();
        msg.what = 1000;
        AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class, msg);
    }

    public void setBoard2(Board board) {
        this.board = board;
        // A null board, or one without posting permission, hides the post button.
        if (this.board != null && this.board.isPostPermission()) {
            setPostButtonVisible(true);
        } else {
            setPostButtonVisible(false);
        }
    }

    private void loadThreads(final String pullType, final String cursor, int pageSize, final boolean fromFooter) {
        if (board != null) {
            if (PullType.UP.getValue().equals(pullType) && cursor == null) {
                CustomToast.showToast(getContext(), "没有更多了", 0);
                finishRefresh(fromFooter);
            } else {
                AppEngine.getInstance().getNetworkManager().getBoardThreads(getContext(), board.id, "", pullType, cursor, pageSize, new NetworkCallbacks.SuccessListener() {

                    @Override
                    public void onFailed(int httpStatusCode, String msg) {
                        finishRefresh(fromFooter);
                        // Footer-triggered loads fail quietly; others call showLoadError.
                        if (!fromFooter) {
                            showLoadError();
                        }
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        showEmptyState(false);
                        if (obj != null) {
                            loadPosts(pullType, cursor, obj, true, board.boardName, fromFooter);
                        }
                        finishRefresh(fromFooter);
                    }
                });
            }
        }
    }

    public boolean isRefreshing() {
        return refreshView.isRefreshing();
    }

    /** Loads the board's first page. */
    public void initViews() {
        // The base constructor calls CommonListPage's own private initViews, not this one, so
        // callers must call it after setBoard2 to load anything.
        reload();
    }

    /** The board's header view (banner, teachers, blackboard) also heads the list. */
    @Override
    public void setRefreshListener(RefreshListener refreshListener) {
        super.setRefreshListener(refreshListener);
        if (refreshListener instanceof android.view.View) {
            // Each call with a View listener adds that View as another list header.
            addHeaderView((android.view.View) refreshListener);
        }
    }

    /**
     * Scrolls to the top and starts a pull-down refresh; false when one is already running (the
     * caller then refreshes by hand).
     */
    public boolean scrollToTopAndRefresh() {
        if (isRefreshing()) {
            return false;
        }
        // Java does not override private methods, so CommonListPage.onMessage still calls its own
        // private scrollToTopAndRefresh, not this one.
        scrollToTop();
        refreshView.startRefresh();
        return true;
    }
}
