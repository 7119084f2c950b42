package com.iflytek.app_student.modules.study_situation.model;

public class SubjectModel {
}
