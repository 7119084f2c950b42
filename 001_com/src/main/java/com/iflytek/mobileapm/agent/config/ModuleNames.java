/*
 * Holds the short string identifiers of the monitoring modules, one constant per module, such as
 * the block-detection and HTTP modules.
 */
package com.iflytek.mobileapm.agent.config;

public interface ModuleNames {
    /**
     * 内存泄露检测的module标识
     */
    String MODULE_MEMORY_LEAK = "mml";
    /**
     * 方法耗时监控的module标识
     */
    String MODULE_METHOD_TIME_CONSUMING = "mmtc";
    /**
     * strict信息的module标识
     */
    String MODULE_STRICT_INFO = "msi";
    /**
     * 主线程卡顿检测的module标识
     */
    String MODULE_BLOCK_DETECT = "mbd";
    /**
     * 内存监控的module标识
     */
    String MODULE_MEMORY_WATCH = "mmw";
    /**
     * vitals信息的module标识
     */
    String MODULE_VITALS_INFO = "mvi";
    /**
     * http监控的module标识
     */
    String MODULE_HTTP = "mh";


}
