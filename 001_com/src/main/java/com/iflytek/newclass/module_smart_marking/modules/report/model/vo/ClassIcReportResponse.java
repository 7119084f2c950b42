/*
 * Class report response whose nested result holds class statistics: average, highest, lowest and
 * full score, average time and five scorePart values; ReportPresenter copies only avgScore,
 * maxScore and fullScore.
 */
package com.iflytek.newclass.module_smart_marking.modules.report.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class ClassIcReportResponse extends BaseResponse {



    public Result2 result;

    public static class Result2 {

        public float avgScore;

        public int avgTime;

        public int fullScore;

        public double maxScore;

        public int minScore;

        public int scorePart1;

        public int scorePart2;

        public int scorePart3;

        public int scorePart4;

        public int scorePart5;
    }

}
