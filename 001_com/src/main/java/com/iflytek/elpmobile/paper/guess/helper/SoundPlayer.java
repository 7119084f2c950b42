package com.iflytek.elpmobile.paper.guess.helper;

import android.content.Context;

public class SoundPlayer {

    public SoundPlayer() {
    }

    public SoundPlayer(Context arg0, int arg1) {
    }

    public void load(AssetFileDescriptor arg0) {
    }

    public void play() {
    }

    public void release() {
    }
}
