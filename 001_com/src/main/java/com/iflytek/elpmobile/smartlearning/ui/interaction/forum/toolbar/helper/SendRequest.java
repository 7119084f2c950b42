package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.helper;

import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShitsHttpHelper;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShitsInfor;
import com.iflytek.elpmobile.smartlearning.ui.interaction.forum.model.Draft;
import com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.view.ToolbarView;

/**
 * Sends a forum bar's draft (a post or a comment) through the talk-bar helper and tells the bar
 * whether it worked.
 */
public class SendRequest implements ShitsHttpHelper.ShitsCallback {

    /** The outcome of a send. */
    public interface ResultListener {
        void onRequestSuccess(Object info);

        void onRequestFailure();
    }

    private ResultListener callback;

    public void setCallback(ResultListener callback) {
        this.callback = callback;
    }

    /** Sends the draft; hidden posts it without the sender's name. */
    public void send(Draft draft, boolean hidden) {
        ShitsInfor info = new ShitsInfor();
        info.setToolbarType(draft.getToolbarType() == ToolbarView.ToolbarType.SHITS
                ? ShitsInfor.ToolbarType.SHITS : ShitsInfor.ToolbarType.COMMENT);
        info.setCommentId(draft.getCommentText() == null ? "" : draft.getCommentText());
        String title = draft.getTitle();
        String content = draft.getContent();
        info.setContent(title == null || title.length() == 0 ? content : title + "\n" + content);
        info.setMessageType(draft.getMessageType() == null ? "" : draft.getMessageType());
        info.setAttachData(draft.getPrimaryText());
        info.picturePaths = draft.getImageList();
        ShitsHttpHelper helper = new ShitsHttpHelper();
        helper.setCallback(this);
        helper.sendShits(info, hidden);
    }

    @Override
    public void onSuccess(Object object) {
        if (callback != null) {
            callback.onRequestSuccess(object);
        }
    }

    @Override
    public void onError(int code) {
        if (callback != null) {
            callback.onRequestFailure();
        }
    }
}
