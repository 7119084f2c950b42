package com.iflytek.elpmobile.smartlearning.notice;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

/**
 * The answer to a like in the notice list. The list shows the like at once; when the request
 * fails the like is taken back.
 */
public class LikeCallback implements NetworkCallbacks.SuccessListener {

    private final NoticeBaseListPage.NoticeListAdapter adapter;
    private final NoticeInfo info;

    public LikeCallback(NoticeBaseListPage.NoticeListAdapter adapter, NoticeInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        if (info.isLike()) {
            info.likeCount--;
            info.setLike(false);
        } else {
            info.likeCount++;
            info.setLike(true);
        }
        adapter.notifyDataSetChanged();
    }
}
