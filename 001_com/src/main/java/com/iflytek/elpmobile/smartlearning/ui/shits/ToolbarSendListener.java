package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.os.Message;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.ServiceFactory;
import com.iflytek.elpmobile.smartlearning.engine.request.MessageEngine;

/**
 * The reply bar of the message screen: after a reply was sent the bar closes and the list of new
 * replies is loaded again (message 20 to the message screen, id 30).
 */
public class ToolbarSendListener implements com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view.ToolbarView.ToolbarListener {

    private final MessageActivity activity;

    public ToolbarSendListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSent(Object response, String content) {
        if (activity.toolbar != null) {
            activity.toolbar.setVisibility(View.GONE);
        }
        Message msg = Message.obtain();
        msg.what = 20;
        ((MessageEngine) ServiceFactory.getInstance().getService((byte) 0)).postMessage((byte) 30, msg);
    }

    @Override
    public void onSendEnded() {
    }

    @Override
    public void onPanelClosed() {
        if (activity.toolbar != null) {
            activity.toolbar.setVisibility(View.GONE);
        }
    }
}
