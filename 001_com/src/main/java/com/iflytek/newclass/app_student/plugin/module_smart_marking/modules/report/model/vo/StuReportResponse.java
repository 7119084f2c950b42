/*
 * Response body of the student report endpoint. Its result holds the detailed marking result and
 * the student's score, which the combined presenter copies into ReportModel beside the class
 * statistics.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.model.vo;

import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model.SmartResultModel;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class StuReportResponse extends BaseResponse {

    public Result result;

    public static class Result {

        public SmartResultModel reportDetails;
        public double stuScore;
        public int practiceTimes;
        public int statusClassModelEssay;
        public String hwId;
        public String shwId;
    }
}
