/*
 * Carries the class id and homework id for the class report call; presenters pass its getParams()
 * map to SmartService as the form body.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

/**
 * 智能作文班级报告请求数据
 */

public class ClassIcReportRequest extends BaseRequest {

    private String classId;
    private String hwId;

    public ClassIcReportRequest(String classId, String hwId) {
        this.classId = classId;
        this.hwId = hwId;
    }
}
