// Stand-in for the Gensee live/replay SDK (not served by any registry): a plain replacement that
// lets the course player screens run; it connects to no live or replay service.
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;

import java.util.List;

/**
 * Looks up replays on the Gensee site. No site is reachable here: every lookup reports error
 * ERR_UN_NET (-1) to the listener.
 */
public class VodSite {

    public static final int ERR_UN_NET = -1;

    /** Results of replay lookups. */
    public interface OnVodListener {
        void onVodObject(String vodId);
        void onVodErr(int errCode);
        void onVodDetail(VodObject vodObject);
        void onChatHistory(String vodId, List<ChatMsg> list, int pageIndex, boolean more);
        void onQaHistory(String vodId, List<QAMsg> list, int pageIndex, boolean more);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnVodListener listener;

    public VodSite(Context context) {
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(InitParam param) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVodErr(ERR_UN_NET);
                }
            }
        });
    }
}
