/*
 * Carries class average, highest and full scores plus one student's score and marking result,
 * filled in by ReportPresenter's two requests.
 */
package com.iflytek.newclass.module_smart_marking.modules.report.model;

import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.SmartResultModel;

public class ReportModel {
    //班级平均
    public float avgScore;
    //班级最高
    public double maxScore;
    //满分
    public int fullScore;

    //个人分数
    public double stuScore;

    //个人智能批改结果
    public SmartResultModel mSmartResultModel;


}
