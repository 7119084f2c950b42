/*
 * Request for an English homework report, carrying token, homework id and student homework id, all
 * set only in the constructor.
 */
package com.iflytek.app_student.modules.homepage.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetEnglishReportRequest extends BaseRequest {
    private String token;
    private String homeWorkId;
    private String stuHwId;
    public GetEnglishReportRequest(String token,String homeWorkId,String stuHwId) {
        this.token = token;
        this.homeWorkId = homeWorkId;
        this.stuHwId = stuHwId;
    }
}
