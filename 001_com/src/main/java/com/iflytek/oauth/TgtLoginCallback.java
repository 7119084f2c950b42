/*
 * Second step of loginByTgt: it reads the service ticket from the response's "data" string and
 * validates it with client.requestCode. SaveLoginCallback reads this instance's client, tgt and
 * callback directly to store the account and report the result. A response that is not JSON
 * reports the exception message.
 */
package com.iflytek.oauth;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import org.json.JSONException;
import org.json.JSONObject;

class TgtLoginCallback implements ApiCallback {

    final OAuthClient client;
    final String tgt;
    final ApiCallback callback;

    TgtLoginCallback(OAuthClient client, String tgt, ApiCallback callback) {
        this.client = client;
        this.tgt = tgt;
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
        String ticket = object.optString("data");
        client.requestCode(tgt, ticket, "", new SaveLoginCallback(this));
    }

    @Override
    public void onFailure(String error) {
        callback.onFailure(error);
    }
}
