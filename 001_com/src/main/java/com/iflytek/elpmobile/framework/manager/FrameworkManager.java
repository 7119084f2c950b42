package com.iflytek.elpmobile.framework.manager;

/**
 * 由各模块的管理器池按类型创建、缓存的管理器。
 */
public interface FrameworkManager {
    byte getManagerType();
}
