package com.iflytek.elpmobile.community.activity;

import android.widget.Toast;

import com.iflytek.elpmobile.community.manager.CommunityManager;
import com.iflytek.elpmobile.community.util.BroadcastUtils;
import com.umeng.comm.core.beans.Comment;

/**
 * Result of posting a comment: on success the comment id is broadcast and the screen closes; on
 * failure the reason is shown and the draft stays.
 */
class CommentCallback implements CommunityManager.Callback<Comment> {
    private final CommunitySendCommentActivity activity;

    CommentCallback(CommunitySendCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Comment result) {
        activity.dismissLoading();
        BroadcastUtils.sendCommentPost(activity, result == null ? null : result.id);
        Toast.makeText(activity, "评论成功", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onFailure(String message) {
        activity.dismissLoading();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
