package com.iflytek.icola.lib_router.router.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

/**
 * 组件的页面路由：子类设定自己的 schema 与 host，并在 delegateOpenUri 中打开对应页面
 */
public abstract class BaseComponentRouter {

    protected String mSchema;
    protected String mHost;

    protected abstract void setSchema();

    protected abstract void setHost();

    /**
     * @return 是否已处理该地址
     */
    protected abstract boolean delegateOpenUri(Activity activity, Uri uri, Bundle params);

    /**
     * schema 相同时交给 delegateOpenUri 处理
     */
    public boolean openUri(Activity activity, Uri uri, Bundle params) {
        if (uri == null || mSchema == null || !mSchema.equals(uri.getScheme())) {
            return false;
        }
        return delegateOpenUri(activity, uri, params);
    }
}
