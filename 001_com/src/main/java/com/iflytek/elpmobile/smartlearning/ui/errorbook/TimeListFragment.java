package com.iflytek.elpmobile.smartlearning.ui.errorbook;

public interface TimeListFragment {

    public interface TimeSelectListener {
    }
    void setTimeSelectListener(TimeSelectListener arg0);
}
