package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.record;

import com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.view.ToolAddVoice;

public interface VoiceRecorder {
    void setListener(ToolAddVoice arg0);

    void release();

    Object start();

    Object stop();

    public static class RecordListener {
    }
}
