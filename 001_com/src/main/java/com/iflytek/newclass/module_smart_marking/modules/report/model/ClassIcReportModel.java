package com.iflytek.newclass.module_smart_marking.modules.report.model;

/**
 * 类描述：班级练习情况
 */
public class ClassIcReportModel {

}
