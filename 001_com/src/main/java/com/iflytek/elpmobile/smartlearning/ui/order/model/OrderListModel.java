/*
 * Fetches one page of orders, and deletes orders, through the app-wide network manager. Each
 * result goes to the callback passed at construction. pullType never goes to the server. It and
 * the page number are handed back with the list so the receiver can tell which request the result
 * answers.
 */
package com.iflytek.elpmobile.smartlearning.ui.order.model;

import android.content.Context;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.ui.order.OrderListContract;

import java.lang.reflect.Type;
import java.util.List;

public class OrderListModel implements OrderListContract.IOrderListModel {

    public interface OnOrderListModelCallback {
        void OnRequestOrderListSuccess(String pullType, int pageId, List<OrderInfo> list);
        void OnRequestOrderListFail(String pullType, String errMsg);
        void OnRequestDeleteOrderSuccess(String orderId);
        void OnRequestDeleteOrderFail(String errMsg);
    }

    /**
     * Receives all four kinds of result.
     */
    private OnOrderListModelCallback mCallback;

    public OrderListModel(OnOrderListModelCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void requestOrderList(final String pullType, Context context, final int pageId, int pageSize, int type) {
        AppEngine.getInstance().getNetworkManager().requestOrderList(context, pageId, pageSize, type, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object response) {
                try {
                    // The TypeToken captures List<OrderInfo> so that Gson builds OrderInfo
                    // elements rather than generic maps. The response is therefore expected to be
                    // a JSON array.
                    Type listType = new TypeToken<List<OrderInfo>>(){}.getType();
                    List<OrderInfo> list = new Gson().fromJson(response.toString(), listType);
                    mCallback.OnRequestOrderListSuccess(pullType, pageId, list);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailed(int httpStatusCode, String errMsg) {
                // The HTTP status code is dropped; pullType goes back with the message.
                mCallback.OnRequestOrderListFail(pullType, errMsg);
            }
        });
    }

    @Override
    public void requestDeleteOrder(Context context, final String orderId) {
        AppEngine.getInstance().getNetworkManager().requestDeleteOrder(context, orderId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object response) {
                // The response body is not read. Success echoes the orderId the caller passed,
                // which is why that parameter is final.
                mCallback.OnRequestDeleteOrderSuccess(orderId);
            }

            @Override
            public void onFailed(int httpStatusCode, String errMsg) {
                mCallback.OnRequestDeleteOrderFail(errMsg);
            }
        });
    }
}
