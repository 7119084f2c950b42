package com.iflytek.newclass.module_smart_marking.modules.do_homework.model;

/**
 * 学生作业报告数据模型
 */

public class StuHwReportModel {
}
