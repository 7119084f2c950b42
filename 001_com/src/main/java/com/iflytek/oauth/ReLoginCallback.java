/*
 * Wraps a grant request made with a stored token. Success passes through unchanged. A failure
 * whose JSON has code 1003 blanks the token saved under tgt and reports the fixed message
 * "reLogin_errorCode(1003)". Any other error, including text that is not JSON, is forwarded
 * unchanged.
 */
package com.iflytek.oauth;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.oauth.account.AccountStore;

import org.json.JSONException;
import org.json.JSONObject;

class ReLoginCallback implements ApiCallback {

    final OAuthClient client;
    final ApiCallback callback;
    final String tgt;

    ReLoginCallback(OAuthClient client, ApiCallback callback, String tgt) {
        this.client = client;
        this.callback = callback;
        this.tgt = tgt;
    }

    @Override
    public void onSuccess(String result) {
        callback.onSuccess(result);
    }

    @Override
    public void onFailure(String error) {
        try {
            JSONObject jsonObject = new JSONObject(error);
            // optInt gives 0 when "code" is missing, so such errors fall through to forwarding.
            int errorCode = jsonObject.optInt("code");
            if (errorCode == 1003) {
                AccountStore.saveAccount(client.context, tgt, "");
                callback.onFailure("reLogin_errorCode(1003)");
                return;
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        callback.onFailure(error);
    }
}
