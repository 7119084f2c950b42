package com.iflytek.elpmobile.pocket.storage;

import android.app.Application;
import android.content.Context;

import com.iflytek.elpmobile.framework.plugactivator.PlugLifecycle;

/**
 * Entry of the course module: the host hands it the application context, which the module's
 * AppEngine and caches then use.
 */
public class PocketPlugin implements PlugLifecycle {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        PocketPlugin.context = context.getApplicationContext();
        AppEngine.getInstance().setContext(PocketPlugin.context);
    }

    @Override
    public boolean onAppCreate(Application application) {
        setContext(application);
        return true;
    }

    @Override
    public void onPlugInit() {
    }

    /** Drops the context when the host application goes away. */
    public void destroy() {
        context = null;
    }
}
