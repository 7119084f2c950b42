/*
 * Declares no fields or methods, so it carries no report data.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.model;

public class StuReportModel {
}
