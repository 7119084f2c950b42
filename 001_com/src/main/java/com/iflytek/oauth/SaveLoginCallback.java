package com.iflytek.oauth;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.oauth.account.AccountStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last step of TGT login. The caller hears of success before the account is saved.
 */
class SaveLoginCallback implements ApiCallback {

    final TgtLoginCallback parent;

    SaveLoginCallback(TgtLoginCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String result) {
        parent.callback.onSuccess(result);
        try {
            JSONObject object = new JSONObject(result);
            JSONObject dataObj = object.getJSONObject("data");
            // data.loginName becomes the stored user id, with the TGT as token. Unparseable JSON
            // or a missing data object skips only the save.
            String userId = dataObj.optString("loginName");
            AccountStore.saveAccount(parent.client.context, userId, parent.tgt);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    @Override
    public void onFailure(String error) {
        parent.callback.onFailure(error);
    }
}
