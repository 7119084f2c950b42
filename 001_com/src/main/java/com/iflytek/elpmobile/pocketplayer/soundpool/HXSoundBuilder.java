/*
 * Collects a sound resource id and a loop flag through chained setters. play then starts a new
 * thread that hands both, with the application context, to HXSound.instance().initSound.
 */
package com.iflytek.elpmobile.pocketplayer.soundpool;

import android.content.Context;

public class HXSoundBuilder {
    private static final String LOG_TAG = HXSoundBuilder.class.getSimpleName();
    private int soundResource;
    private boolean isLooped;

    /**
     * load a sound
     */
    public HXSoundBuilder load(int sound) {
        this.soundResource = sound;
        return this;
    }

    /**
     * loop boolean
     */
    public HXSoundBuilder looped(boolean isLooped) {
        this.isLooped = isLooped;
        return this;
    }

    /**
     * play sound
     */
    public void play(final Context context) {
        // A null context, or one without an application context, makes play do nothing.
        if (context != null && context.getApplicationContext() != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The builder's fields are read when the thread runs, not when play is called.
                    HXSound.instance().initSound(soundResource, isLooped, context.getApplicationContext());
                }
            }).start();
        }

    }
}
