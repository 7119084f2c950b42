package com.iflytek.app.zxcorelib.network;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.network.TokenHelper;

import org.json.JSONObject;


/**
 * Token requests of web pages (HomeworkHtmlActivity): an error code from the server goes to the
 * framework's TokenHelper, which refreshes the token for an expired one (3001) or resyncs the clock
 * (session timeout), and the callback then gets the token. A code that needs neither reports the
 * current token as valid.
 */
public class TokenManager {

    private static final TokenManager instance = new TokenManager();

    public static TokenManager getInstance() {
        return instance;
    }

    /**
     * errorCode: the code the page got (3001 = expired); force: ask even when the code needs no
     * handling; extra: the server's JSON, for a clock resync.
     */
    public void requestToken(int errorCode, boolean force, final TokenCallback callback, JSONObject extra) {
        NetworkCallbacks.TokenListener listener = new NetworkCallbacks.TokenListener() {
            @Override
            public void onTokenAccess(boolean succeed, String token) {
                if (callback != null) {
                    callback.onTokenAccess(succeed, token);
                }
            }
        };
        int code = force ? TokenHelper.CODE_TOKEN_EXPIRED : errorCode;
        boolean untouched = TokenHelper.getInstance().checkResponse(code, listener, extra);
        if (untouched && callback != null) {
            callback.onTokenChecked(true);
        }
    }
}
