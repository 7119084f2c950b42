package com.iflytek.elpmobile.smartlearning.ui.interaction.widget.audioview;

public class AudioPlayer {
    public void release() {
    }
}
