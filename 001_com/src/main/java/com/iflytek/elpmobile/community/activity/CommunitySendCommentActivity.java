/*
 * Runs a reply screen on top of the compose base. It reads the target feed, comment id, the
 * replied-to creator's name and the parent comment from the intent extras, and puts that name in
 * the title. On send it builds a Comment with the text and uploaded images and posts it through
 * CommunityManager.
 */
package com.iflytek.elpmobile.community.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.resources.R;
import com.iflytek.elpmobile.community.manager.CommunityManager;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.utils.ToastMsg;

public class CommunitySendCommentActivity extends CommunitySendBaseActivity {
    private String commentId = "";
    private Comment replyComment;
    private FeedItem feedItem;
    private String creatorName;
    private Comment parentComment ;
    private boolean canSend = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            initReplyInfo();

    }

    private void initReplyInfo() {
        Bundle bundle = getIntent().getExtras();
        feedItem = bundle.getParcelable("feedItem");
        commentId = getIntent().getStringExtra("commentId");
        creatorName = bundle.getString("commentCreatorName");
        titleView.setText("回复" + creatorName + ":");
        parentComment = bundle.getParcelable("comment");
    }

    private void buildComment() {
        replyComment = new Comment();
        replyComment.feedItem = feedItem;
        replyComment.feedId = feedItem.id;
        // A non-empty commentId makes this a reply to parentComment, and the reply user is taken
        // from that comment's creator.
        if (!"".equals(commentId)) {
            replyComment.replyCommentId = commentId;
            replyComment.childComment = parentComment ;
            replyComment.replyUser = replyComment.childComment.creator;
        }
        // Sending needs untrimmed text or at least one uploaded image; otherwise a toast is shown
        // and canSend blocks the post.
        if (!TextUtils.isEmpty(contentInput.getText().toString()) || imageItems.size() != 0) {
            replyComment.text = contentInput.getText().toString();
            replyComment.imageUrls.addAll(imageItems);
            canSend = true;
        } else {
            ToastMsg.showShortMsgByResName( "umeng_comm_discuss_comment_failed_null");
            canSend = false;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.sendBT:
                buildComment();
                // canSend is only valid right after buildComment, which sets it on every call.
                if (canSend) {
                    mLoadingDialog.show("正在加载数据...");
                    CommunityManager.getInstance().postComment(this, replyComment, new CommentCallback(CommunitySendCommentActivity.this));
                }
        }
    }


    @Override
    public int getSendType() {
        // Returns this screen's send type, 3, which the base activity reads during initViews.
        return 3;
    }
}
