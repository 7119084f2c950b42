/*
 * Plugin entry point. On app creation it stores the application as a static context, initializes
 * AppEngine and DisplayUtils with it, then registers ZtfRouteHandler under plug id 6.
 */
package com.iflytek.elpmobile.ztf.app;

import android.app.Application;
import android.content.Context;

import com.iflytek.elpmobile.framework.plugactivator.PlugLifecycle;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.utils.DisplayUtils;
import com.iflytek.elpmobile.ztf.ZtfRouteHandler;

public class ZtfPlugin implements PlugLifecycle {

    /** Application引用 */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    private static void setContext(Context context) {
        ZtfPlugin.context = context;
    }

    @Override
    public boolean onAppCreate(Application application) {
        // Context setup runs before registration, so AppEngine and DisplayUtils are ready before
        // any route can reach the handler.
        initContext(application);
        ZtfRouteHandler ht = new ZtfRouteHandler();
        PlugManager.getInstance().registerPlug(6, ht);
        return true;
    }

    protected void initContext(Context context) {
        setContext(context);
        initAppEngine();
        DisplayUtils.init(context);
    }

    /** 初始化引擎AppEngine */
    private void initAppEngine() {
        // Reads the static field, so setContext must run first.
        AppEngine.getInstance().init(context);
    }

    @Override
    public void onPlugInit() {
    }
    
}
