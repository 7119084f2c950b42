/*
 * Sends the mall login request through the app's network manager, turns a successful response into
 * a MallLoginInfo with Gson, and passes it to the callback given at construction. Only success
 * reaches the callback: onFailed is empty, and any exception raised while parsing or inside the
 * callback is caught and printed.
 */
package com.iflytek.elpmobile.smartlearning.ui.mall.model;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.ui.mall.ZhiMallContract;

/**
 * 有赞SDK的Model层实现
 */

public class ZhiMallModel implements ZhiMallContract.IZhiMallModel {

    private OnZhiMallModelCallback mCallback;

    public ZhiMallModel(OnZhiMallModelCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * 请求有赞商城登录接口
     *
     * @param context
     */
    @Override
    public void onRequestMallLogin(Context context) {
        AppEngine.getInstance().getNetworkManager().requestMallLogin(context, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {
                try {
                    Gson gson = new Gson();
                    // Parses the response's toString(), so the payload must be JSON whose field
                    // names match MallLoginInfo.
                    MallLoginInfo info = gson.fromJson(object.toString(), MallLoginInfo.class);
                    mCallback.onRequestMallLoginSuccess(info);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailed(int result, String failed) {

            }
        });
    }

    public interface OnZhiMallModelCallback {

        /**
         * 有赞商城登录接口回调
         *
         * @param info 请求结果
         */
        void onRequestMallLoginSuccess(MallLoginInfo info);
    }
}
