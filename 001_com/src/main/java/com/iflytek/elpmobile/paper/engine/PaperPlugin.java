package com.iflytek.elpmobile.paper.engine;

import android.app.Application;
import android.content.Context;

import com.iflytek.elpmobile.framework.plugactivator.Plug;
import com.iflytek.elpmobile.framework.plugactivator.PlugLifecycle;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.paper.PaperRouterImpl;

/**
 * Module entry of the exam, report and learning-centre pages: hands the application context to
 * AppEngine and registers the module's page launcher as plug 4, where the other modules look it up.
 */
public class PaperPlugin implements PlugLifecycle {

    private static Context appContext;

    public void setContext(Context context) {
        appContext = context;
        AppEngine.getInstance().setContext(context);
        PlugManager.getInstance().registerPlug(Plug.PLUG_TYPE_4, new PaperRouterImpl());
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public boolean onAppCreate(Application application) {
        setContext(application);
        return true;
    }

    @Override
    public void onPlugInit() {
    }
}
