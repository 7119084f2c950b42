package com.iflytek.icola.lib_router.router.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面路由的入口：按注册顺序把地址交给各组件的路由，第一个处理了的为准
 */
public class UIRouterManager {

    private static final String TAG = "UIRouterManager";
    private static final UIRouterManager INSTANCE = new UIRouterManager();

    private final List<BaseComponentRouter> mRouters = new ArrayList<>();

    private UIRouterManager() {
    }

    public static UIRouterManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerUI(BaseComponentRouter router) {
        if (router != null && !mRouters.contains(router)) {
            mRouters.add(router);
        }
    }

    /**
     * @return 是否有路由处理了该地址
     */
    public boolean openUri(Activity activity, String url, Bundle params) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        List<BaseComponentRouter> routers;
        synchronized (this) {
            routers = new ArrayList<>(mRouters);
        }
        for (BaseComponentRouter router : routers) {
            if (router.openUri(activity, uri, params)) {
                return true;
            }
        }
        Log.w(TAG, "no router for " + url);
        return false;
    }
}
