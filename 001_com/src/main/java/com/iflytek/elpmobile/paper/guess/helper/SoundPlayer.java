package com.iflytek.elpmobile.paper.guess.helper;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Plays one short sound (loaded from the assets) through a SoundPool, e.g. the shake sound of
 * the score guess.
 */
public class SoundPlayer {

    private final SoundPool soundPool;
    private int soundId;
    private boolean loaded;

    @SuppressWarnings("deprecation")
    public SoundPlayer(Context context, int maxStreams) {
        soundPool = new SoundPool(Math.max(1, maxStreams), AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                loaded = status == 0 && sampleId == soundId;
            }
        });
    }

    public void load(AssetFileDescriptor descriptor) {
        soundId = soundPool.load(descriptor, 1);
    }

    /** Plays the sound once at full volume; does nothing until it has loaded. */
    public void play() {
        if (loaded) {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    public void release() {
        soundPool.release();
    }
}
