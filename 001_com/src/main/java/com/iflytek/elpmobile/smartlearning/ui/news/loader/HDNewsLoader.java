/*
 * Sends the request for one page of messages through the app's network manager and turns the reply
 * into a list of HDNewsInfo for the registered callback. A success reply is converted to text and
 * parsed with Gson. A failure forwards the code and message unchanged to onLoadFailed. A reply
 * that fails to parse is logged and delivered to onLoaded as null.
 */
package com.iflytek.elpmobile.smartlearning.ui.news.loader;

import android.content.Context;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.ui.news.model.HDNewsInfo;

import java.util.ArrayList;

/**
 * 互动消息加载器
 */
public class HDNewsLoader {

    private HDNewsCallback callback;


    public HDNewsLoader(HDNewsCallback callback) {
        this.callback = callback;
    }

    /**
     * loadType and lastId are passed through unchanged; HDFragment sends FIRST with -1 for the
     * first page and AFTER with the last shown id for the next.
     */
    public void loadHDNews(Context context, String loadType, int lastId) {
        AppEngine.getInstance().getNetworkManager().requestHDNews(context, loadType, lastId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {
                parseResponse(object);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onLoadFailed(code, msg);
            }
        });
    }

    private void parseResponse(Object object) {
        Gson gson = new Gson();
        ArrayList<HDNewsInfo> dataInfoList = null;
        try {
            // The anonymous TypeToken subclass keeps the generic list type, which a plain class
            // literal would lose to erasure.
            dataInfoList = gson.fromJson(object.toString(), new TypeToken<ArrayList<HDNewsInfo>>() {
            }.getType());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        callback.onLoaded(dataInfoList);
    }

    public interface HDNewsCallback {
        void onLoaded(ArrayList<HDNewsInfo> newsInfoList);

        void onLoadFailed(int identity, String message);
    }
}
