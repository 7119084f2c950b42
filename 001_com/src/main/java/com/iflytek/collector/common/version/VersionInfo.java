package com.iflytek.collector.common.version;

public class VersionInfo {
    /**
     * 获取Collector versionName
     *
     * @return 版本名
     */
    static public String getVersionName() {
        return "1.0.0";
    }

    /**
     * 获取Collector sdkVersion
     *
     * @return sdk版本
     */
    static public String getSdkVersion() {
        return "1.0";
    }
}
