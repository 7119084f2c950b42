/*
 * Carries the token, hwId and stuHwId for a report request; the constructor is the only code that
 * sets them, and no accessors exist.
 */
package com.iflytek.app_student.modules.study_situation.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class SelfStudyReportRequest extends BaseRequest {
    private String token;

    private String hwId;//作业Id

    private String stuHwId;//学生作业Id

    public SelfStudyReportRequest(String token, String hwId, String stuHwId) {
        this.token = token;
        this.hwId = hwId;
        this.stuHwId = stuHwId;
    }
}
