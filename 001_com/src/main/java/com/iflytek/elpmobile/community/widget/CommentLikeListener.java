package com.iflytek.elpmobile.community.widget;

import android.widget.Toast;

import com.iflytek.elpmobile.community.manager.CommunityManager;
import com.umeng.comm.core.beans.Comment;

/**
 * Result of liking or unliking a comment from its row: on success the comment's liked flag and
 * count flip and the row redraws its like state; on failure the reason is shown.
 */
class CommentLikeListener implements CommunityManager.Callback<Comment> {
    private final FeedCommentItem item;
    private final Comment comment;

    CommentLikeListener(FeedCommentItem item, Comment comment) {
        this.item = item;
        this.comment = comment;
    }

    @Override
    public void onSuccess(Comment result) {
        if (comment.liked) {
            comment.liked = false;
            comment.likeCount = Math.max(0, comment.likeCount - 1);
        } else {
            comment.liked = true;
            comment.likeCount++;
        }
        // The row may have been rebound to another comment meanwhile.
        if (item.comment == comment) {
            item.updateLikeState();
        }
    }

    @Override
    public void onFailure(String message) {
        Toast.makeText(item.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
