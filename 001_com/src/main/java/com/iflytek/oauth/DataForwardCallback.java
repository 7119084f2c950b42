/*
 * Continues loginWithParams: it reads the server response's "data" string as a TGT and passes it
 * to client.loginByTgt with the caller's callback. A response that is not JSON, or any error, is
 * reported to the callback and ends the chain.
 */
package com.iflytek.oauth;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import org.json.JSONException;
import org.json.JSONObject;

class DataForwardCallback implements ApiCallback {

    final OAuthClient client;
    final ApiCallback callback;

    DataForwardCallback(OAuthClient client, ApiCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {

        JSONObject object = null;

        try {
            object = new JSONObject(result);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            callback.onFailure(e.getMessage());
            return;
        }

        // optString yields an empty string when "data" is missing, and that value is still passed
        // on to loginByTgt.
        String tgt = object.optString("data");

        client.loginByTgt(tgt, callback);
    }

    @Override
    public void onFailure(String error) {
        callback.onFailure(error);
    }
}
