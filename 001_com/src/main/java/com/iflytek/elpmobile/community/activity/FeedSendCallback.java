package com.iflytek.elpmobile.community.activity;

import android.widget.Toast;

import com.iflytek.elpmobile.community.manager.CommunityManager;
import com.iflytek.elpmobile.community.util.BroadcastUtils;
import com.umeng.comm.core.beans.FeedItem;

/**
 * Result of posting a feed: on success the new feed is broadcast and the screen closes; on failure
 * the reason is shown and the draft stays.
 */
class FeedSendCallback implements CommunityManager.Callback<FeedItem> {
    private final CommunitySendFeedActivity activity;

    FeedSendCallback(CommunitySendFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(FeedItem result) {
        activity.dismissLoading();
        BroadcastUtils.sendFeedPost(activity, result);
        Toast.makeText(activity, "发布成功", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onFailure(String message) {
        activity.dismissLoading();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
