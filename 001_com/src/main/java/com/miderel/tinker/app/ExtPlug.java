package com.miderel.tinker.app;

import android.content.Context;

/**
 * 插件可用的应用 Context（由 {@link com.miderel.tinker.util.HotfixHelper#init} 设置）
 */
public class ExtPlug {

    public static Context appContext;
}
