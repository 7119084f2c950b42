package com.iflytek.elpmobile.smartlearning.ui.interaction.widget.audioview;

import android.content.Context;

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
    public void play(Context arg0, PlayType arg1, String arg2) {
    }
}
