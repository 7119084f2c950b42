package com.iflytek.elpmobile.smartlearning.pay;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.utils.pay.ProductInfo;

import java.util.List;

/** The VIP products on sale for the payment page (state 1 answered, 2 failed). */
public class ProductListCallback implements NetworkCallback {

    private final PaymentActivity activity;

    public ProductListCallback(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        try {
            List<ProductInfo> products = new Gson().fromJson(String.valueOf(result),
                    new TypeToken<List<ProductInfo>>() {
                    }.getType());
            if (products != null) {
                activity.mProductList.addAll(products);
            }
            activity.mProductInfoRequested = 1;
        } catch (Exception e) {
            activity.mProductInfoRequested = 2;
        }
        activity.handleLoadingView();
        activity.handleShowView();
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        if (activity.isFinishing()) {
            return;
        }
        activity.mProductInfoRequested = 2;
        activity.handleLoadingView();
        activity.handleShowView();
    }
}
