/*
 * Fetches a remind date from the network and reports it through OnRemindModelCallback. The
 * constructor stores the callback and starts the first request straight away, so the callback must
 * be ready for results when it is passed in. requestRemind can be called again to fetch once more.
 * Network errors and parse errors both end in requestRemindFailure.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.paper.engine.AppEngine;

import org.json.JSONObject;

public class RemindModel  {
    private OnRemindModelCallback mCallback;

    public interface OnRemindModelCallback {
        void requestRemindSuccess(String date);

        void requestRemindFailure();
    }

    public RemindModel(Context context, OnRemindModelCallback callback){
        mCallback = callback;
        requestRemind(context);
    }

    public void requestRemind(Context context) {
        AppEngine.getInstance().getNetworkManager().requestRemindDate(context, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object response) {
                try {
                    // The response's text is parsed, so any response whose toString is a JSON
                    // object works. Malformed text, or a null response, lands in the catch block
                    // and reports failure.
                    JSONObject jo = new JSONObject(response.toString());
                    // A response without a "date" key, or with an empty date,
                    // counts as failure.
                    if (jo.has("date")) {
                        String date = jo.optString("date");
                        if (!TextUtils.isEmpty(date)) {
                            mCallback.requestRemindSuccess(date);
                        } else {
                            mCallback.requestRemindFailure();
                        }
                    } else {
                        mCallback.requestRemindFailure();
                    }
                } catch (Exception e) {
                    mCallback.requestRemindFailure();
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                mCallback.requestRemindFailure();
            }
        }, "ZhixuebaoWholeFragment");
    }
}
