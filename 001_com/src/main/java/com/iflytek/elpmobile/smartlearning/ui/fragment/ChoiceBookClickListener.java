package com.iflytek.elpmobile.smartlearning.ui.fragment;

public class ChoiceBookClickListener {
    public ChoiceBookClickListener(StudyFragment arg0) {
    }
}
