/*
 * Holds device and app version fields that Gson turns into JSON.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net.log;

class CommonInfo {
    public String phoneType;
    public String sdk;
    public int versionCode;
    public String versionName;
}
