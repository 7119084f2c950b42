package com.iflytek.elpmobile.smartlearning.ui;

public class FilterButtonClickListener {
    public FilterButtonClickListener(StudyActivity arg0) {
    }
}
