package com.iflytek.elpmobile.smartlearning.videostudy;

import android.content.Context;
import android.view.SurfaceView;

import com.iflytek.elpmobile.study.assignment.videostudy.VideoPlayerController;

import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;

/**
 * The one video player of the video study screens (the study module's player): plays a url or a
 * local file into a SurfaceView from a position, reports the position while playing and the length
 * once known, and asks for a new start when the network comes back after a failed stream.
 */
public class VideoPlayer {

    private static VideoPlayer instance;

    private final VideoPlayerController controller;

    private VideoPlayer(Context context) {
        controller = VideoPlayerController.getInstance(context);
    }

    public static synchronized VideoPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new VideoPlayer(context);
        }
        return instance;
    }

    public void play(String source, SurfaceView surfaceView, long position) {
        controller.play(source, surfaceView, position);
    }

    public void pause() {
        controller.pause();
    }

    public void start() {
        controller.resume();
    }

    public void seekTo(int position) {
        controller.seekTo(position);
    }

    public boolean isBuffering() {
        return controller.isBuffering();
    }

    public void release() {
        controller.release();
    }

    public void setOnInfoListener(OnInfoListener listener) {
        controller.setOnInfoListener(listener);
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        controller.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(OnErrorListener listener) {
        controller.setOnErrorListener(listener);
    }

    /** Position reports while playing, and the length once known. */
    public void setPlayProgressListener(final PlayProgressListener listener) {
        controller.setProgressListener(listener == null ? null : new VideoPlayerController.PlayerProgressListener() {
            @Override
            public void onProgress(long progress) {
                listener.seekTo(progress);
            }
        });
        controller.setVideoLengthListener(listener == null ? null : new VideoPlayerController.VideoLengthListener() {
            @Override
            public void onVideoLengthReady(int length) {
                listener.onDurationReady(length);
            }
        });
    }

    /** Told to start again when the network is back after a failed stream. */
    public void setPlaybackListener(final PlaybackListener listener) {
        controller.setPlayerEventListener(listener == null ? null : new VideoPlayerController.PlayerEventListener() {
            @Override
            public void onPlayProgress(long progress) {
            }

            @Override
            public void onPlayRequested() {
                listener.onRetry();
            }
        });
    }
}
