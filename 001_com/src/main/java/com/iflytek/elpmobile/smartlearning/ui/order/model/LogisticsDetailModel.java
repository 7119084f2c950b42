/*
 * Fetches an order's logistics record through the app-wide network manager and parses the response
 * text into OrderLogistics with Gson. It reports the outcome to the single callback given at
 * construction. Network failures and parse failures both reach the fail callback, carrying the
 * server message or the exception message.
 */
package com.iflytek.elpmobile.smartlearning.ui.order.model;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.ui.order.LogisticsDetailContract;

public class LogisticsDetailModel implements LogisticsDetailContract.ILogisticsDetailModel {

    public interface OnLogisticsDetailModelCallback {
        void onGetLogisticsDetailSuccess(OrderLogistics orderLogistics);
        void onGetLogisticsDetailFail(String errMsg);
    }

    /**
     * Receives every result; it is set once in the constructor and never replaced.
     */
    private OnLogisticsDetailModelCallback mCallback;

    public LogisticsDetailModel(OnLogisticsDetailModelCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void getLogisticsDetail(Context context, String orderId, String orderTime) {
        AppEngine.getInstance().getNetworkManager().requestLogisticsDetail(context, orderId, orderTime, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object response) {
                OrderLogistics logistics = null;
                // If parsing throws, the fail callback fires instead of the success callback.
                try {
                    logistics = new Gson().fromJson(response.toString(), OrderLogistics.class);
                } catch (Exception e) {
                    mCallback.onGetLogisticsDetailFail(e.getMessage());
                    // Returning here keeps a failed parse from also reporting success with a null
                    // object.
                    return;
                }

                mCallback.onGetLogisticsDetailSuccess(logistics);
            }

            @Override
            public void onFailed(int httpStatusCode, String errMsg) {
                // The HTTP status code is dropped; only the message reaches the callback.
                mCallback.onGetLogisticsDetailFail(errMsg);
            }
        });
    }
}
