/*
 * Decides which server error codes mean the token or session needs attention, and passes those to
 * a registered handler. checkResponse serves NetworkResponseHandler: an expired token goes to the
 * TokenTimeoutHandler, a session timeout resyncs the clock from the answer, and every other code
 * is left to the caller. handleError serves the ResponseCallbacks route with its own code and
 * TokenListener. Both handlers are plain fields on the single shared instance, so the one set last
 * is used.
 */
package com.iflytek.elpmobile.framework.network;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class TokenHelper {

    /**
     * These hold the same values as NetworkErrorMessages.CODE_TOKEN_EXPIRED and CODE_ERROR_9801.
     */
    public static final int CODE_TOKEN_EXPIRED      = 3001;
    public static final int CODE_TOKEN_INVALID_3002 = 3002;
    public static final int CODE_TOKEN_INVALID_3003 = 3003;
    public static final int CODE_SESSION_TIMEOUT    = 9801;

    private static final String TAG = "TokenHelper";

    private static volatile TokenHelper instance;

    private TokenTimeoutHandler timeoutHandler;

    public static TokenHelper getInstance() {
        if (instance == null) {
            synchronized (TokenHelper.class) {
                if (instance == null) {
                    instance = new TokenHelper();
                }
            }
        }

        return instance;
    }

    public void setTimeoutHandler(TokenTimeoutHandler handler) {
        timeoutHandler = handler;
    }

    /**
     * Returns true when the caller should report the answer itself. For 3001, or for 3002 and 3003
     * in the POCKET app type, it asks for a refresh and returns false; 9801 with a JSON body
     * resyncs the clock and also returns false. For example, 3002 in another app type returns
     * true.
     */
    public boolean checkResponse(int errorCode, NetworkCallbacks.TokenListener listener, JSONObject jsonObject) {
        if(CODE_TOKEN_EXPIRED == errorCode ||
                (AppType.POCKET == AppConstants.appType && (CODE_TOKEN_INVALID_3002 == errorCode || CODE_TOKEN_INVALID_3003 == errorCode))) {
            requestTokenRefresh(listener);
        } else if (jsonObject != null && errorCode == CODE_SESSION_TIMEOUT) {
            resetTimestamp(jsonObject, listener);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Takes systime from the first element of the result array and stores the offset between the
     * device and server clocks. A device time of 1000500 and a systime of 1000000 give an
     * APP_TIME_D_VALUE of 500, and a missing systime counts as 0. On success the listener is told
     * along with the current token, which NetworkResponseHandler uses to resend.
     */
    public void resetTimestamp(JSONObject jsonObject, NetworkCallbacks.TokenListener listener) {
        String token = UserManager.getInstance().getToken();
        JSONArray resultArray = jsonObject.optJSONArray(NetworkKeys.ResponseKeys.RESULT);
        if (resultArray != null && resultArray.length() > 0) {
            JSONObject result = resultArray.optJSONObject(0);
            String systimeStr = result.optString("systime", "0");
            long systime = Long.parseLong(systimeStr);
            AppInfo.APP_TIME_D_VALUE = System.currentTimeMillis() - systime;
            Logger.e(TAG, "resetTimestamp systime = " + systimeStr
                    + " APP_TIME_D_VALUE = " + AppInfo.APP_TIME_D_VALUE);
            listener.onTokenAccess(true, token);
        } else {
            // Without a non-empty result array no resync is possible, so the listener gets a
            // failure carrying the current token.
            listener.onTokenAccess(false, token);
        }
    }
    /**
     * 刷新Token
     */
    public void requestTokenRefresh(NetworkCallbacks.TokenListener listener) {
        notifyTokenTimeout(listener);


    }

    /**
     * Without a handler, the listener learns at once that the refresh failed, and gets a null
     * token.
     */
    private void notifyTokenTimeout(NetworkCallbacks.TokenListener listener) {
        if (timeoutHandler != null) {
            timeoutHandler.onTokenTimeout(listener);
        } else {
            listener.onTokenAccess(false,null);
        }
    }

    public interface TokenTimeoutHandler {
        void onTokenTimeout(NetworkCallbacks.TokenListener listener);
    }

    // The companion's form: it hands expired tokens (code 1000) to a TokenListener.
    private static final int CODE_TOKEN_EXPIRED_1000 = 1000;

    private TokenListener listener;

    public void setListener(TokenListener listener) {
        this.listener = listener;
    }

    /** Returns false when the token expired and a refresh was asked for (its outcome comes to retryListener). */
    public boolean handleError(int errorCode, ResponseCallbacks.TokenCallback retryListener, JSONObject jsonObj) {
        // Only code 1000 is taken. When no TokenListener is set, retryListener is told at once
        // that the refresh failed.
        if (CODE_TOKEN_EXPIRED_1000 != errorCode) {
            return true;
        }
        if (listener != null) {
            listener.refresh(retryListener);
        } else {
            retryListener.onTokenAccess(false, null);
        }
        return false;
    }

    public interface TokenListener {
        void refresh(ResponseCallbacks.TokenCallback listener);
    }

}
