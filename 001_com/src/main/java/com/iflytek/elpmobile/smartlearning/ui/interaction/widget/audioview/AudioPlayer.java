package com.iflytek.elpmobile.smartlearning.ui.interaction.widget.audioview;

public class AudioPlayer {
    public void release() {
    }

    public interface PlayListener {
    }

    public interface LoadListener {
    }
    public void setPlayListener(PlayListener arg0) {
    }

    public void setLoadListener(LoadListener arg0) {
    }
}
