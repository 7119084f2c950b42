package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.core;

import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view.ToolbarView;

public interface MessageSender {
    void setCallback(ToolbarView arg0);

    void send(ToolbarMessage arg0, boolean arg1);

    public static class SendCallback {
    }
}
