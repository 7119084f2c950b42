/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model;

public class StuHwReportModel {
}
