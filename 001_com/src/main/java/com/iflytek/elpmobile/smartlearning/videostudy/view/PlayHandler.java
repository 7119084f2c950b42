package com.iflytek.elpmobile.smartlearning.videostudy.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The player view's state machine on the main thread: 0 stop (after a pause request or an error),
 * 1 start at obj ms, 2 pause, 3 buffering started, 4 resume, 5 position obj ms, 6 new video (obj:
 * play it now), 7 hide the controls, 8 screen hidden, 9 player not ready (seeking off),
 * 10 loading failed.
 */
public class PlayHandler extends Handler {

    private final VideoPlayView view;

    public PlayHandler(VideoPlayView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    private static long asLong(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                VideoPlayView.resetPlayback(view, false);
                break;
            case 1:
                VideoPlayView.startPlaybackAt(view, asLong(msg.obj));
                break;
            case 2:
                if (view.playState == 4 || view.playState == 5) {
                    VideoPlayView.pausePlayback(view);
                }
                break;
            case 3:
                VideoPlayView.startBuffering(view);
                break;
            case 4:
                VideoPlayView.resumePlayback(view);
                break;
            case 5:
                if (!view.tracking) {
                    VideoPlayView.updateProgress(view, asLong(msg.obj));
                }
                break;
            case 6:
                VideoPlayView.resetPlayback(view, Boolean.TRUE.equals(msg.obj));
                break;
            case 7:
                VideoPlayView.hideControlsIfPlaying(view);
                break;
            case 8:
                if (view.playState == 4 || view.playState == 5) {
                    VideoPlayView.suspendPlayback(view);
                }
                break;
            case 9:
                VideoPlayView.disableSeeking(view);
                break;
            case 10:
                VideoPlayView.stopPlayback(view);
                break;
            default:
                break;
        }
    }

    public void sendEmptyMessageDelayed(int what, int delayMillis) {
        sendEmptyMessageDelayed(what, (long) delayMillis);
    }
}
