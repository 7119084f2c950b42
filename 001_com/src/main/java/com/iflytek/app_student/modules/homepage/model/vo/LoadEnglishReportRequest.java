package com.iflytek.app_student.modules.homepage.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class LoadEnglishReportRequest extends BaseRequest {
    /**
     * Argument order is token, hwId, stuHwId. Both ids are Strings, so swapping them still
     * compiles.
     */
    public LoadEnglishReportRequest(String token, String hwId, String stuHwId) {
        this.token = token;
        this.hwId = hwId;
        this.stuHwId = stuHwId;
    }

    private String token;
    private String hwId;
    private String stuHwId;
}
