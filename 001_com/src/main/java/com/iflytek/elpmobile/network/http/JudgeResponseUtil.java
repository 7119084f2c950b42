/*
 * Decides whether a response may be used by asking an optional global listener, which can also
 * refresh parameters.
 */
package com.iflytek.elpmobile.network.http;

import org.json.JSONObject;

public class JudgeResponseUtil {
    public static ResponseHandler.UpdateParamsListener sUpdateParamsListener;

    public static boolean responseAvailable(HttpClientCallback clientCallback, int errorCode, JSONObject json, ResponseHandler.UpdateParamsHandler updateParamsHandler) {
        // With no listener installed, every response counts as available; otherwise the listener's
        // return value decides.
        return (sUpdateParamsListener == null || sUpdateParamsListener.onUpdateParams(clientCallback, errorCode, json, updateParamsHandler));
    }
}
