/*
 * Empty class with no fields or methods; it holds no data.
 */
package com.iflytek.app_student.modules.homepage.model;

public class GetEnglishReportModel {
}
