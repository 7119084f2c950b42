/*
 * Holds the class and homework ids for a class report request; both presenters send its
 * getParams() result to getClassIcReport.
 */
package com.iflytek.newclass.module_smart_marking.modules.report.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class ClassIcReportRequest extends BaseRequest {

    private String classId;

    private String hwId;

    public ClassIcReportRequest(String classId, String hwId) {
        this.classId = classId;
        this.hwId = hwId;
    }

}
