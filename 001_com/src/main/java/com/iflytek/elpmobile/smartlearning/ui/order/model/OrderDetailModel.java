/*
 * Requests one order's details through the app-wide network manager and converts the response text
 * into an OrderInfo with Gson. It passes that object, or the server's failure message, to the
 * callback set at construction.
 */
package com.iflytek.elpmobile.smartlearning.ui.order.model;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.ui.order.OrderDetailContract;

public class OrderDetailModel implements OrderDetailContract.IOrderDetailModel {

    public interface OnOrderDetailModelCallback {
        void OnRequestOrderDetailSuccess(OrderInfo orderInfo);
        void OnRequestOrderDetailFail(String errMsg);
    }

    /**
     * Receives both outcomes and stays fixed for the model's lifetime.
     */
    private OnOrderDetailModelCallback mCallback;

    public OrderDetailModel(OnOrderDetailModelCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void requestGetOrderDetail(Context context, final String orderId) {
        AppEngine.getInstance().getNetworkManager().requestOrderDetail(context, orderId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object response) {
                // The whole response body is parsed as a single OrderInfo object.
                OrderInfo order = new Gson().fromJson(response.toString(), OrderInfo.class);
                mCallback.OnRequestOrderDetailSuccess(order);
            }

            @Override
            public void onFailed(int httpStatusCode, String errMsg) {
                // Only the message is forwarded; the HTTP status code is dropped.
                mCallback.OnRequestOrderDetailFail(errMsg);
            }
        });
    }
}
