package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.helper;

import com.iflytek.elpmobile.smartlearning.ui.interaction.forum.model.Draft;
import com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.view.ToolbarView;

public interface SendRequest {
    void setCallback(ToolbarView arg0);

    void send(Draft arg0, boolean arg1);

    public static class ResultListener {
    }
}
