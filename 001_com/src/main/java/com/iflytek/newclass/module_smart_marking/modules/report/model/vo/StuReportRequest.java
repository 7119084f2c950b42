/*
 * Holds one student homework id; presenters send its getParams() result to viewStuReport.
 */
package com.iflytek.newclass.module_smart_marking.modules.report.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 个人作业业务
 */
public class StuReportRequest extends BaseRequest {


    private String stuHomeworkId;

    public StuReportRequest(String stuHomeworkId) {

        this.stuHomeworkId = stuHomeworkId;
    }

}
