package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.share;

import android.net.Uri;

import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShitsHttpHelper;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShitsInfor;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view.ToolbarView.ToolbarType;

/** Shares a text with a picture to the talk bar (see ShitsHttpHelper) and tells how it went. */
public class ShareTask implements ShitsHttpHelper.ShitsCallback {

    private ShareCallback callback;

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /** Sends the share; hidden posts it without the sender's name. */
    public void share(ShareParams params, boolean hidden) {
        ShitsInfor info = new ShitsInfor();
        info.setToolbarType(params.getToolbarType() == ToolbarType.COMMENT
                ? ShitsInfor.ToolbarType.COMMENT : ShitsInfor.ToolbarType.SHITS);
        info.setMessageType(params.getTag());
        info.setContent(Uri.encode(params.getContent()));
        info.setPicturePath(params.getImagePath());
        ShitsHttpHelper helper = new ShitsHttpHelper();
        helper.setCallback(this);
        helper.sendShits(info, hidden);
    }

    @Override
    public void onSuccess(Object object) {
        if (callback != null) {
            callback.onShareSuccess(object);
        }
    }

    @Override
    public void onError(int code) {
        if (callback != null) {
            callback.onShareError(code);
        }
    }
}
