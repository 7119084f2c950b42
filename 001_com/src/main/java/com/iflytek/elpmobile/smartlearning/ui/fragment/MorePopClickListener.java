package com.iflytek.elpmobile.smartlearning.ui.fragment;

public class MorePopClickListener {
    public MorePopClickListener(StudyFragment arg0) {
    }
}
