/*
 * Carries the student homework id for the student report call; its getParams() map becomes the
 * form body.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class StuReportRequest extends BaseRequest {

    private String stuHomeworkId;

    public StuReportRequest(String stuHomeworkId) {
        this.stuHomeworkId = stuHomeworkId;
    }
}
