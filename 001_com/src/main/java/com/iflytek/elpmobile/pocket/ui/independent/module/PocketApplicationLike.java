/*
 * Application hook for the pocket module. During plug-in setup it creates a PocketPlugin bound to
 * the Application and registers it as a PlugManager listener, keeping a reference so destroy can
 * release it.
 */
package com.iflytek.elpmobile.pocket.ui.independent.module;

import android.app.Application;
import android.content.Context;

import com.iflytek.elpmobile.framework.independent.module.module.BaseApplicationLike;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.pocket.storage.PocketPlugin;

public class PocketApplicationLike extends BaseApplicationLike {

    private PocketPlugin mPocketPlugin;

    public PocketApplicationLike(Context context) {
        super(context);
    }

    @Override
    protected void initPlugs(Application application) {
        PlugManager plugManager = PlugManager.getInstance();
        mPocketPlugin = new PocketPlugin();
        mPocketPlugin.setContext(application);
        plugManager.addListener(mPocketPlugin);
    }

    /**
     * Does nothing if initPlugs has not run yet, because the plugin is only created there.
     */
    public void destroy() {
        if (mPocketPlugin != null) {
            mPocketPlugin.destroy();
        }
    }
}
