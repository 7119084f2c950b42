/*
 * Finishes the web login. On success it stores the returned login name with the ticket. In either
 * case it then broadcasts ACTION_LOGIN_COMPLETE, carrying the raw response or the error message,
 * and closes the activity.
 */
package com.iflytek.oauth.activity;

import android.content.Intent;

import com.iflytek.oauth.ApiCallback;
import com.iflytek.oauth.account.AccountStore;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResultListener implements ApiCallback {

    final AuthActivity activity;
    final String username;

    LoginResultListener(AuthActivity activity, String username) {
        this.activity = activity;
        this.username = username;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Throws when data is missing, which skips saving but still sends the success
            // broadcast below.
            JSONObject data = jsonObject.getJSONObject("data");
            String loginName = data.optString("loginName");
            // The username field here holds the ticket passed in by AuthActivity.
            AccountStore.saveAccount(activity.getApplicationContext(), loginName, username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent("ACTION_LOGIN_COMPLETE");
        intent.putExtra("response", response);
        activity.sendBroadcast(intent);
        activity.finish();
    }

    @Override
    public void onFailure(String message) {
        Intent intent = new Intent("ACTION_LOGIN_COMPLETE");
        intent.putExtra("error", message);
        activity.sendBroadcast(intent);
        activity.finish();
    }
}
