/*
 * Empty class; it has no fields, methods or constructors declared.
 */
package com.iflytek.newclass.app_student.modules.homepage.model;

public class LoadEnglishReportModel {
}
