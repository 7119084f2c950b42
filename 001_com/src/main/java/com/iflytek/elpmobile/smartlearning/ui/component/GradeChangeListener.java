package com.iflytek.elpmobile.smartlearning.ui.component;

public interface GradeChangeListener {
    void onGradeChange(int position);
}
