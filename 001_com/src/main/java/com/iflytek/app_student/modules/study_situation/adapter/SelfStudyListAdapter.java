package com.iflytek.app_student.modules.study_situation.adapter;

public class SelfStudyListAdapter {
}
