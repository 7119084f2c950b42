/*
 * Completes logout: it forwards the result to the optional callback, and after a success it saves
 * the entity's user id with an empty token. A failure leaves the stored account unchanged.
 */
package com.iflytek.oauth;

import com.iflytek.oauth.account.AccountStore;
import com.iflytek.oauth.user.UserEntity;

class TokenSaveCallback implements ApiCallback {
    final OAuthClient client;
    final ApiCallback callback;
    final UserEntity entity;

    TokenSaveCallback(OAuthClient client, ApiCallback callback, UserEntity entity) {
        this.client = client;
        this.callback = callback;
        this.entity = entity;
    }

    @Override
    public void onSuccess(String result) {
        if (callback != null)
            callback.onSuccess(result);
        AccountStore.saveAccount(client.context, entity.getUserId(), "");
    }

    @Override
    public void onFailure(String error) {
        if (callback != null)
            callback.onFailure(error);
    }
}
