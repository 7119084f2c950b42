/*
 * Continues password login: it reads the response's "data" string as a TGT and hands it to
 * client.loginByTgt with the caller's callback, so the caller's result comes from the end of the
 * ticket chain. Failures are forwarded unchanged.
 */
package com.iflytek.oauth;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import org.json.JSONException;
import org.json.JSONObject;

class TicketForwardCallback implements ApiCallback {

    final OAuthClient client;
    final ApiCallback callback;

    TicketForwardCallback(OAuthClient client, ApiCallback callback) {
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
        }

        String tgt = object.optString("data");

        client.loginByTgt(tgt, callback);
    }

    @Override
    public void onFailure(String error) {
        callback.onFailure(error);
    }
}
