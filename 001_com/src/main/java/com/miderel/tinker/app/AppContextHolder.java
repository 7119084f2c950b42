package com.miderel.tinker.app;

import android.content.Context;

/**
 * 全局的应用 Context（由 {@link com.miderel.tinker.util.HotfixHelper#init} 设置）
 */
public class AppContextHolder {

    public static Context context;
}
