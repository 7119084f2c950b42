/*
 * Request that carries a report string with the student homework id, homework id and class id, and
 * optionally a time cost.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class SaveReportRequest extends BaseRequest {
    private String shwId;
    private String hwId;
    private String report;
    private String classId;
    private int costTime;

    public SaveReportRequest(String report,String shwId,String hwId,String classId,int costTime) {
        this.report = report;
        this.shwId = shwId;
        this.hwId = hwId;
        this.classId = classId;
        this.costTime = costTime;
    }


    /**
     * Without a time argument, costTime keeps its default of 0.
     */
    public SaveReportRequest(String report,String shwId,String hwId,String classId) {
        this.report = report;
        this.shwId = shwId;
        this.hwId = hwId;
        this.classId = classId;
    }
}
