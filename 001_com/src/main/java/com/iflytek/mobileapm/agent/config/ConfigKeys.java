package com.iflytek.mobileapm.agent.config;

/**
 * 策略Bundle中使用的key
 */
public interface ConfigKeys {
    /**
     * 是否启用apm
     */
    String KEY_BOOL_ENABLE_APM = "kbea";
    /**
     * 慢方法临界值 单位ms
     */
    String KEY_DOUBLE_MS_SLOW_METHOD_CRITICAL_VALUE = "kdmsmcv";
    /**
     * 是否捕获http错误body
     */
    String KEY_BOOL_HTTP_ERROR_BODY = "kbheb";
    /**
     * 安装模块
     */
    String KEY_TXT_INSTALL_MODULE = "ktim";
    /**
     * 卸载模块
     */
    String KEY_TXT_UNINSTALL_MODULE = "ktum";
    /**
     * 截止时间 用于APM自动退出
     */
    String KEY_TXT_DEADLINE = "ktdl";

    /**
     * 上传时间间隔 KEY_LONG_MS_UPLOAD_PERIOD 单位ms
     */
    String KEY_LONG_MS_UPLOAD_PERIOD = "klmup";
    /**
     * 主线程阻塞时间阈值
     */
    String KEY_INT_MS_BLOCK_THRESHOLD = "kimbt";

    /**
     * 内存采样周期 KEY_LONG_MS_SAMPLE_MEMORY_PERIOD 单位ms
     */
    String KEY_LONG_MS_SAMPLE_MEMORY_PERIOD = "klmsmp";
    /**
     * 内存首次采样延时 KEY_LONG_MS_SAMPLE_MEMORY_FIRST_DELAY 单位ms
     */
    String KEY_LONG_MS_SAMPLE_MEMORY_FIRST_DELAY = "klmsmfd";

    /**
     * 移动网络最大流量 单位byte
     */
    String KEY_LONG_B_MOBILE_MAX_TRAFFIC = "klbmmt";
    /**
     * Wifi最大流量 单位byte
     */
    String KEY_LONG_B_WIFI_MAX_TRAFFIC = "klbwmt";

    /**
     * 主线程运行区域间隔
     */
    String KEY_TXT_MS_MAIN_THREAD_RUN_TIME_AREA = "ktmmtrta";

}
