/*
 * Holds the fields of a save-report call: the report payload, the student-homework and homework
 * ids, the class id and the time spent.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model.request;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class SaveReportRequest extends BaseRequest {

    private String report; // 按作业提供的数据格式，可以是json结构化数据
    private String shwId; // 学生作业关系ID
    private String hwId;  // 作业id
    private String classId; // 班级id
    private int costTime; // 花费时间

    public SaveReportRequest(String report, String shwId, String hwId, String classId, int costTime) {
        this.report = report;
        this.shwId = shwId;
        this.hwId = hwId;
        this.classId = classId;
        this.costTime = costTime;
    }

    /**
     * Same as the five-argument form, but costTime keeps its default of 0.
     */
    public SaveReportRequest(String report, String shwId, String hwId, String classId) {
        this.report = report;
        this.shwId = shwId;
        this.hwId = hwId;
        this.classId = classId;
    }
}
