// Stand-in for the Gensee live/replay SDK (not served by any registry): a plain replacement that
// lets the course player screens run; it plays no media.
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import com.gensee.entity.DocInfo;
import com.gensee.entity.VodObject;
import com.gensee.taskret.OnTaskRet;
import com.gensee.vod.VodSite;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

/**
 * Replay player. No media decoder is present here: a replay that the site's lookup found
 * (VodSite) opens, reported by onInit with its length and no documents, and then stands still at
 * its start (no position, video or chat follows); anything else reports an error (-1). The other
 * calls change nothing.
 */
public class VODPlayer implements GSOLPlayer {

    /** onError code: the replay cannot be played. */
    public static final int ERR_PLAY = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void play(final String vodIdOrPath, final OnOLPlayListener listener, String cacheDir, boolean decodeHard) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                VodObject vod = VodSite.found(vodIdOrPath);
                if (listener != null && vod != null) {
                    listener.onInit(0, false, (int) vod.getDuration(), new ArrayList<DocInfo>());
                } else if (listener != null) {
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
