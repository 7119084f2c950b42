package com.iflytek.elpmobile.pocketplayer.soundpool;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one short sound at a time (a raw resource). HXSound.sound().load(res).play(context)
 * starts it; a new sound stops the previous one; clear() stops and releases it.
 */
public class HXSound {

    private static final HXSound INSTANCE = new HXSound();

    private MediaPlayer player;

    public static HXSound instance() {
        return INSTANCE;
    }

    public static HXSoundBuilder sound() {
        return new HXSoundBuilder();
    }

    public static void clear() {
        INSTANCE.release();
    }

    public synchronized void initSound(int soundResource, boolean looped, Context context) {
        release();
        MediaPlayer mediaPlayer = MediaPlayer.create(context, soundResource);
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setLooping(looped);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                synchronized (HXSound.this) {
                    if (player == mp) {
                        player = null;
                    }
                }
                mp.release();
            }
        });
        player = mediaPlayer;
        mediaPlayer.start();
    }

    private synchronized void release() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            player.release();
            player = null;
        }
    }
}
