/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.iflytek.newclass.app_student.modules.study_situation.model;

public class SelfStudyReportModel {
}
