package com.iflytek.elpmobile.smartlearning.model;

/** A grade: its code and name, and whether it is chosen (the picker's SectionGradeInfo.GradeDataBean). */
public class GradeDataBean extends SectionGradeInfo.GradeDataBean {
}
