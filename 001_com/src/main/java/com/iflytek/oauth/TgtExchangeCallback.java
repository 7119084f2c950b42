/*
 * Finishes the exchange of a stored token: it reads data.tgt from the response and logs in with it
 * through client.loginByTgt, using the same callback. A bad response or a missing data object
 * reports the exception message as the failure.
 */
package com.iflytek.oauth;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import org.json.JSONException;
import org.json.JSONObject;

class TgtExchangeCallback implements ApiCallback {

    final OAuthClient client;
    final ApiCallback callback;

    TgtExchangeCallback(OAuthClient client, ApiCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {

        JSONObject dataObj = null;
        try {
            dataObj = new JSONObject(result).getJSONObject("data");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            callback.onFailure(e.getMessage());
            return;
        }

        // A missing "tgt" gives an empty string, and that value is still passed to loginByTgt.
        String tgt = dataObj.optString("tgt");

        client.loginByTgt(tgt, callback);
    }

    @Override
    public void onFailure(String error) {
        callback.onFailure(error);
    }
}
