/*
 * Holds the token, homework id and student homework id for a request. They are set only by the
 * constructor, in that argument order.
 */
package com.iflytek.newclass.app_student.modules.homepage.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class LoadEnglishReportRequest extends BaseRequest {

    private String token;
    private String hwId;
    private String stuHwId;

    public LoadEnglishReportRequest(String token,String hwId,String stuHwId)
    {
        this.token = token;
        this.hwId = hwId;
        this.stuHwId = stuHwId;
    }
}
