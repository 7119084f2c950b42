package com.iflytek.elpmobile.smartlearning.ui.interaction.widget.audioview;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.iflytek.elpmobile.smartlearning.ui.interaction.utils.media.MediaPlayerHandler.PlayType;

/**
 * Plays one sound (a file path or URL, a raw resource id, or an asset name) with the platform
 * player. The load listener hears whether preparing worked; the play listener hears the end.
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    public interface PlayListener {
        void playbackComplete();
    }

    public interface LoadListener {
        void load(boolean successed);
    }

    private MediaPlayer player;
    private PlayListener playListener;
    private LoadListener loadListener;

    public void setPlayListener(PlayListener listener) {
        playListener = listener;
    }

    public void setLoadListener(LoadListener listener) {
        loadListener = listener;
    }

    /** Starts loading the sound; playback begins once it is prepared. */
    public void play(Context context, PlayType type, String source) {
        release();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            switch (type) {
                case Resource: {
                    AssetFileDescriptor fd = context.getResources().openRawResourceFd(Integer.parseInt(source));
                    player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                    fd.close();
                    break;
                }
                case Asset: {
                    AssetFileDescriptor fd = context.getAssets().openFd(source);
                    player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                    fd.close();
                    break;
                }
                case Uri:
                default:
                    player.setDataSource(context, Uri.parse(source));
                    break;
            }
            player.prepareAsync();
        } catch (Exception e) {
            release();
            if (loadListener != null) {
                loadListener.load(false);
            }
        }
    }

    public void release() {
        if (player != null) {
            try {
                player.release();
            } catch (Exception ignored) {
            }
            player = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (loadListener != null) {
            loadListener.load(true);
        }
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (playListener != null) {
            playListener.playbackComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        release();
        if (loadListener != null) {
            loadListener.load(false);
        }
        if (playListener != null) {
            playListener.playbackComplete();
        }
        return true;
    }
}
