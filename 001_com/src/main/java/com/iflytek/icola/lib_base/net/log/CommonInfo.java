/*
 * Holds the device and app details that CommonLogUtils turns into JSON.
 */
package com.iflytek.icola.lib_base.net.log;

class CommonInfo {
    /**
     * 手机型号/android版本/andoird系统版本号/apk版本名称
     */
    public String phoneType;
    public String sdk;
    public int versionCode;
    public String versionName;
}
