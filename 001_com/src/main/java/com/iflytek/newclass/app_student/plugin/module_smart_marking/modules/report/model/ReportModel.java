/*
 * Mutable holder that the combined report presenter fills in two stages: class statistics first,
 * then the student's marking result and score.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.model;

import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model.SmartResultModel;

public class ReportModel {

    public float avgScore;
    public double maxScore;
    public int fullScore;
    public SmartResultModel mSmartResultModel;
    // 实际得分
    public double stuScore;
}
