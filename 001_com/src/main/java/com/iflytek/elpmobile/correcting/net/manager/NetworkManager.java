/*
 * Builds request URLs for the photo-marking service and hands them to the inherited request
 * helpers. Both requests check the token first: an empty token is reported straight to the
 * listener as a failure code, and no request is sent.
 */
package com.iflytek.elpmobile.correcting.net.manager;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.network.BaseNetworkManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

public class NetworkManager extends BaseNetworkManager {
    public NetworkManager(Context context) {
        super(context);
    }

    public void requestUserAmount(String token, NetworkCallbacks.SuccessListener listener) {
        if (TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }

            return;
        }

        String url = String.format("https://www.marking.example/automarkingstudent/app/photoMarking/getUserAmount?token=%s", token);
        // The token goes into the query string. The first argument and the null body are passed to
        // the base class as given.
        sendRequest(0, url, null, listener);
    }

    public void requestPhotoSdkParameter(String token, NetworkCallbacks.SuccessListener listener) {
        if (TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }

            return;
        }

        String url = "https://www.marking.example/automarkingstudent/app/photo/getPhotoSdkParameter";
        getRequest(url, listener);
    }
}
