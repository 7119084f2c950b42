package com.iflytek.lib_update.model;

/**
 * 版本更新信息
 */
public class CheckUpdateInfoModel {

    /** 版本描述 */
    public String desc;
    /** 版本号（名称） */
    public String versionName;
    public int versionCode;
    /** 更新说明 */
    public String updateDesc;
    public boolean isDownloaded;
    public String apkUrl;
    public String md5;
    /** 更新类型，取不到时为 2 */
    public int updateType;

    public CheckUpdateInfoModel(String desc, String versionName, int versionCode) {
        this.desc = desc;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }
}
