package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.core;

import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShitsHttpHelper;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShitsInfor;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view.ToolbarView.ToolbarType;

/**
 * Sends an input bar's draft: a talk post or a comment, with its pictures (see ShitsHttpHelper),
 * and tells the bar how it went.
 */
public class MessageSender implements ShitsHttpHelper.ShitsCallback {

    /** The outcome of a send: the server's reply, or the error code. */
    public interface SendCallback {
        void onSendSuccess(Object response);

        void onSendFailure(int error);
    }

    private SendCallback callback;

    public void setCallback(SendCallback callback) {
        this.callback = callback;
    }

    /** Sends the draft; hidden posts it without showing the sender's name. */
    public void send(ToolbarMessage message, boolean hidden) {
        ShitsInfor info = new ShitsInfor();
        info.setToolbarType(message.getType() == ToolbarType.SHITS
                ? ShitsInfor.ToolbarType.SHITS : ShitsInfor.ToolbarType.COMMENT);
        info.setCommentId(message.getTargetId() == null ? "" : message.getTargetId());
        info.setContent(message.getContent());
        info.setMessageType(message.getMessageType() == null ? "" : message.getMessageType());
        info.setAttachData(message.getLabel() == null || message.getLabel().isEmpty()
                ? message.getExtra() : message.getLabel());
        info.pictures = message.bitmaps;
        ShitsHttpHelper helper = new ShitsHttpHelper();
        helper.setCallback(this);
        helper.sendShits(info, hidden);
    }

    @Override
    public void onSuccess(Object object) {
        if (callback != null) {
            callback.onSendSuccess(object);
        }
    }

    @Override
    public void onError(int code) {
        if (callback != null) {
            callback.onSendFailure(code);
        }
    }
}
