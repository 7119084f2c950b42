/*
 * Hooks the correcting plugin into the host lifecycle. On app creation it stores the Application
 * as a static context, passes it to AppEngine, and registers a new CorrectingEntry with
 * PlugManager under id 7.
 */
package com.iflytek.elpmobile.correcting.registry;

import android.app.Application;
import android.content.Context;

import com.iflytek.elpmobile.correcting.CorrectingEntry;
import com.iflytek.elpmobile.framework.plugactivator.PlugLifecycle;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;

public class CorrectingPlugin implements PlugLifecycle {

    private static Context appContext;

    /**
     * Returns null until onAppCreate has run.
     */
    public static Context getContext() {
        return appContext;
    }

    private static void setContext(Context context) {
        appContext = context;
    }

    protected void init(Context context) {
        setContext(context);
        registerEngine();
    }

    private void registerEngine() {
        AppEngine.getInstance().setContext(appContext);
    }

    @Override
    public boolean onAppCreate(Application application) {
        // Sets the context before registration, so AppEngine already holds the Application when
        // the entry is registered.
        init(application);
        CorrectingEntry productService = new CorrectingEntry();
        PlugManager.getInstance().registerPlug(7, productService);
        return true;
    }

    @Override
    public void onPlugInit() {
    }

}
