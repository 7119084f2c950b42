/*
 * Empty base type that SelfStudyItemModel extends; it adds no members.
 */
package com.iflytek.newclass.app_student.modules.study_situation.model;

public class SelfStudyBaseModel {
}
