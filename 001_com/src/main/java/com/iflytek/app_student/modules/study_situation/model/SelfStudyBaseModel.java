/*
 * Declares a class with no members of its own; SelfStudyItemModel extends it.
 */
package com.iflytek.app_student.modules.study_situation.model;

public class SelfStudyBaseModel {
}
