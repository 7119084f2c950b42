package com.iflytek.elpmobile.smartlearning.ui.fragment;

public class LockerEntryClickListener {
    public LockerEntryClickListener(StudyFragment arg0) {
    }
}
