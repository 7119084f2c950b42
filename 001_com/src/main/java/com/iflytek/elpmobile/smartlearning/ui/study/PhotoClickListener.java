package com.iflytek.elpmobile.smartlearning.ui.study;

public interface PhotoClickListener {
    void onPhotoClick(SubjectiveQtContentView arg0);
}
