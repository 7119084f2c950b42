/*
 * Holds the token, homework id and student homework id for a request. The constructor sets them,
 * and there are no getters.
 */
package com.iflytek.newclass.app_student.modules.homepage.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class GetEnglishReportRequest extends BaseRequest {

    private String token;
    private String homeWorkId;
    private String stuHwId;


    public GetEnglishReportRequest(String token, String homeWorkId, String stuHwId) {
        this.token = token;
        this.homeWorkId = homeWorkId;
        this.stuHwId = stuHwId;
    }
}
