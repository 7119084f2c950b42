package com.iflytek.elpmobile.smartlearning.notice;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;

import java.util.List;

/**
 * One page of a notice's comments. The first load (Normal) builds the notice header once the
 * comments are there (with or without them), a pull down replaces the list, a pull up appends
 * the next page (and steps back when it brings nothing or fails).
 */
public class LoadPostsCallback implements NetworkCallbacks.SuccessListener {

    private final NoticeDetailActivity activity;
    private final NoticeDetailActivity.LoadType loadType;
    private final DropdownFreshView view;

    public LoadPostsCallback(NoticeDetailActivity activity, NoticeDetailActivity.LoadType loadType,
                             DropdownFreshView view) {
        this.activity = activity;
        this.loadType = loadType;
        this.view = view;
    }

    @Override
    public void onSuccess(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        List<NoticePostInfo> posts = result == null ? null : NoticePostInfo.getNoticePostListFormJson(result.toString());
        if (loadType != NoticeDetailActivity.LoadType.Footer) {
            activity.comments.clear();
        }
        if (posts != null && !posts.isEmpty()) {
            activity.comments.addAll(posts);
        } else if (loadType == NoticeDetailActivity.LoadType.Footer && activity.pageNo > 1) {
            activity.pageNo--;
        }
        refresh();
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        if (activity.isFinishing()) {
            return;
        }
        if (loadType == NoticeDetailActivity.LoadType.Footer && activity.pageNo > 1) {
            activity.pageNo--;
        }
        CustomToast.showToast(activity, errorMsg, 2000);
        refresh();
    }

    private void refresh() {
        if (loadType == NoticeDetailActivity.LoadType.Normal) {
            activity.addHeaderView();
        } else if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
        activity.finishLoading(view, loadType);
    }
}
