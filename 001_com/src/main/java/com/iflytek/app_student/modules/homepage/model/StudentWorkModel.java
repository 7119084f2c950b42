package com.iflytek.app_student.modules.homepage.model;

/**
 * 学生的一次作业成绩：type 为展示方式，score 为成绩文本（可含 "/"），condition 为完成情况
 */
public class StudentWorkModel {

    private int type;
    private String score;
    private String condition;

    public int getType() {
        return type;
    }

    public String getScore() {
        return score;
    }

    public String getCondition() {
        return condition;
    }

}
