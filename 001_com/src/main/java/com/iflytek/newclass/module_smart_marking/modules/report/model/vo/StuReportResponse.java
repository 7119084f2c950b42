/*
 * Student report response whose nested result carries ids, the student's score, a practice count,
 * a status value and the SmartResultModel details that ReportPresenter copies into ReportModel.
 */
package com.iflytek.newclass.module_smart_marking.modules.report.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.SmartResultModel;

public class StuReportResponse extends BaseResponse {


    public Result2 result;

    public static class Result2{

        public String shwId;

        public String hwId;

        public double stuScore;

        public int statusClassModelEssay;

        public int practiceTimes;

        public SmartResultModel reportDetails;
    }

}
