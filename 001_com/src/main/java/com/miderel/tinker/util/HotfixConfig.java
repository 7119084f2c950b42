package com.miderel.tinker.util;

import android.app.Application;

/**
 * 热修复的运行配置
 */
public class HotfixConfig {

    /** 应用（由 ApplicationLike 设置） */
    public static Application application;
    /** 应用实例（同 {@link #application}） */
    public static Application applicationInstance;
    /** 是否启用热修复 */
    static volatile boolean enabled;
}
