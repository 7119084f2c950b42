/*
 * Declares an empty student report model with no fields or behavior.
 */
package com.iflytek.newclass.module_smart_marking.modules.report.model;

public class StuReportModel {

}
