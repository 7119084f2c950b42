/*
 * Requests the whole message list through the app's network manager and hands it, parsed with Gson
 * from the reply text, to the registered callback. A reply that fails to parse is logged and
 * delivered as null, and a network failure goes to onLoadFailed. The static parseNewsInfo rebuilds
 * one XTNewsInfo from a stored JSON string, which XTFragment uses to turn table entries back into
 * list items.
 */
package com.iflytek.elpmobile.smartlearning.ui.news.loader;

import android.content.Context;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.ui.news.model.XTNewsInfo;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 系统消息加载器
 */
public class XTNewsLoader {

    private XTNewsCallback callback;

    public XTNewsLoader(XTNewsCallback callback) {
        this.callback = callback;
    }

    public void loadXTNews(Context context) {
        AppEngine.getInstance().getNetworkManager().requestXTNews(context, new NetworkCallbacks.SuccessListener() {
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
        ArrayList<XTNewsInfo> dataInfoList = null;
        try {
            // The anonymous TypeToken subclass keeps the generic list type, which a plain class
            // literal would lose to erasure.
            dataInfoList = gson.fromJson(object.toString(), new TypeToken<ArrayList<XTNewsInfo>>() {
            }.getType());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        callback.onLoaded(dataInfoList);
    }

    /**
     * Reads six fields with opt getters, so a missing field becomes an empty string, or 0 for id,
     * rather than an error. For example, {"id":7,"summary":"a"} yields id 7, summary a and empty
     * other fields. Text that is not a JSON object returns null, which XTFragment skips.
     */
    public static XTNewsInfo parseNewsInfo(String custom) {
        XTNewsInfo newsInfo = null;
        try {
            JSONObject object = new JSONObject(custom);
            newsInfo = new XTNewsInfo();
            newsInfo.setSummary(object.optString("summary"));
            newsInfo.setId(object.optInt("id"));
            newsInfo.setCreateTime(object.optString("createTime"));
            newsInfo.setClickType(object.optString("clickType"));
            newsInfo.setSource(object.optString("source"));
            newsInfo.setClickValue(object.optString("clickValue"));
        } catch (Exception e) {
            // 解析失败时返回 null
            newsInfo = null;
        }
        return newsInfo;
    }

    public interface XTNewsCallback {
        void onLoaded(ArrayList<XTNewsInfo> newsInfoList);

        void onLoadFailed(int identity, String message);
    }
}
