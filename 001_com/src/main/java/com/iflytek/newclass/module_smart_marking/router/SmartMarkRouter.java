/*
 * Eagerly created singleton router that registers scheme "module_smart_mark" and host "smart_mark"
 * with the base router and returns false from delegateOpenUri for every URI.
 */
package com.iflytek.newclass.module_smart_marking.router;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.iflytek.icola.lib_router.router.ui.BaseComponentRouter;

public class SmartMarkRouter extends BaseComponentRouter {

    private static SmartMarkRouter instance = new SmartMarkRouter();

    /**
     * The private constructor leaves getInstance as the only way to obtain the router.
     */
    private SmartMarkRouter() {

    }

    public static SmartMarkRouter getInstance() {
        return instance;
    }

    @Override
    protected void setSchema() {
        mSchema = "module_smart_mark";
    }

    @Override
    protected void setHost() {
        mHost = "smart_mark";
    }

    @Override
    protected boolean delegateOpenUri(Activity activity, Uri uri, Bundle bundle) {
        return false;
    }
}
