package com.iflytek.lib_update.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class CheckUpdateInfoRequest extends BaseRequest {

    private String versionCode;
    private String os;

    public CheckUpdateInfoRequest(String versionCode, String os) {
        this.versionCode = versionCode;
        this.os = os;
    }
}
