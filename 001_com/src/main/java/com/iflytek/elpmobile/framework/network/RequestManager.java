package com.iflytek.elpmobile.framework.network;

import android.content.Context;

/**
 * The request queue seen from the screens: cancel(context, reason) cancels the pending requests
 * started with that context (NetworkClient's shared client).
 */
public class RequestManager {

    private static final RequestManager instance = new RequestManager();

    public static RequestManager getInstance() {
        return instance;
    }

    public void cancel(Context context, CancelReason reason) {
        NetworkClient.getInstance().cancelByContext(context, reason);
    }
}
