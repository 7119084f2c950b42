/*
 * Holds a token, a student-homework id, a homework id and a class id for a request; the
 * constructor sets all four and no getters are exposed.
 */
package com.iflytek.app_student.modules.free_problem.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class FreeReportRequest extends BaseRequest {

    private String token;

    private String stuHwId;

    private String hwId;

    private String classId;

    public FreeReportRequest(String token, String stuHwId, String hwId, String classId) {
        this.token = token;
        this.stuHwId = stuHwId;
        this.hwId = hwId;
        this.classId = classId;
    }
}
