// Stand-in for the Gensee live/replay SDK (not served by any registry): a plain replacement that
// lets the course player screens run. Replays are looked up at the site the app names (here the
// stand-in backend answers for it); no player or download plays or fetches any media.
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.net.Uri;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Looks up replays on the Gensee site: getVodObject asks the site of param's domain for the replay
 * with param's number. A replay found is reported by onVodDetail and onVodObject (its id, which the
 * player then plays); the site's error code (15: no such number) or ERR_UN_NET (no answer) goes
 * to onVodErr.
 */
public class VodSite {

    public static final int ERR_UN_NET = -104;

    /** The replays looked up in this process, by id (the player reads their length). */
    private static final Map<String, VodObject> FOUND = new ConcurrentHashMap<>();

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

    /** A replay that a lookup found, or null. */
    public static VodObject found(String vodId) {
        return vodId == null ? null : FOUND.get(vodId);
    }

    public void getVodObject(final InitParam param) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final VodObject vod = new VodObject();
                int error = ERR_UN_NET;
                try {
                    JSONObject answer = ask(param);
                    error = answer.optInt("errorCode", ERR_UN_NET);
                    JSONObject result = answer.optJSONObject("result");
                    if (error == 0 && result != null) {
                        vod.setVodId(result.optString("vodId"));
                        vod.setSubject(result.optString("subject"));
                        vod.setDuration(result.optLong("duration"));
                        FOUND.put(vod.getVodId(), vod);
                    }
                } catch (Exception unreachable) {
                    error = ERR_UN_NET;
                }
                final int code = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (code == 0) {
                            listener.onVodDetail(vod);
                            listener.onVodObject(vod.getVodId());
                        } else {
                            listener.onVodErr(code);
                        }
                    }
                });
            }
        }, "gensee vod site").start();
    }

    private static JSONObject ask(InitParam param) throws Exception {
        Uri url = new Uri.Builder().scheme("http").encodedAuthority(param.getDomain()).path("sdk/training/vod")
                .appendQueryParameter("number", param.getNumber())
                .appendQueryParameter("vodPwd", param.getJoinPwd() == null ? "" : param.getJoinPwd())
                .appendQueryParameter("nickName", param.getNickName() == null ? "" : param.getNickName())
                .appendQueryParameter("uid", String.valueOf(param.getUserId()))
                .build();
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
