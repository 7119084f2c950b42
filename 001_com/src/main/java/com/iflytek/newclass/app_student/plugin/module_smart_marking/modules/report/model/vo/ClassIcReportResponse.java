/*
 * Response body of the class report endpoint, with the statistics nested in result. The combined
 * presenter copies only fullScore, maxScore and avgScore out of it; the other fields reach the
 * view only through the plain class report callback.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class ClassIcReportResponse extends BaseResponse {

    public Result result;

    public static class Result {

        public int fullScore;
        public double maxScore;
        public float avgScore;
        public int scorePart1;
        public int scorePart2;
        public int scorePart3;
        public int scorePart4;
        public int scorePart5;
        public int avgTime;
        public int minScore;
    }
}
