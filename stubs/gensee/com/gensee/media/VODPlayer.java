// Stand-in for the Gensee live/replay SDK (not served by any registry): a plain replacement that
// lets the course player screens run; it connects to no live or replay service.
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

/**
 * Replay player. No replay service or media decoder is present here: play reports an error (-1)
 * to the listener; the other calls change nothing.
 */
public class VODPlayer implements GSOLPlayer {

    /** onError code: the replay cannot be played. */
    public static final int ERR_PLAY = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void play(String vodIdOrPath, final OnOLPlayListener listener, String cacheDir, boolean decodeHard) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ERR_PLAY);
                }
            }
        });
    }

    public void setGSVideoView(GSVideoView view) {
    }

    public void setGSDocViewGx(GSDocViewGx view) {
    }

    public void seekTo(int position) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    public void setSpeed(PlaySpeed speed, OnTaskRet ret) {
        if (ret != null) {
            ret.onTaskRet(false, -1, "not playing");
        }
    }
}
