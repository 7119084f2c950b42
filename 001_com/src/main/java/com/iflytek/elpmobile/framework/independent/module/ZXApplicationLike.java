/*
 * Application-level module object whose only added behaviour is tearing down the shared
 * PlugActivatorManager in destroy.
 */
package com.iflytek.elpmobile.framework.independent.module;

import android.app.Application;
import android.content.Context;

import com.iflytek.app.zxcorelib.plugactivator.PlugActivatorManager;
import com.iflytek.elpmobile.framework.independent.module.module.BaseApplicationLike;

public class ZXApplicationLike extends BaseApplicationLike {

    public ZXApplicationLike(Context context) {
        super(context);
    }


    /**
     * Left empty, so this subclass registers no plugs.
     */
    @Override
    protected void initPlugs(Application app) {
    }


    public void destroy(){
        PlugActivatorManager.getInstance().destroy();
    }
}
