/*
 * Declares a class with no fields, methods or explicit constructor.
 */
package com.iflytek.app_student.modules.study_situation.model;

public class BookChapterModel {
}
