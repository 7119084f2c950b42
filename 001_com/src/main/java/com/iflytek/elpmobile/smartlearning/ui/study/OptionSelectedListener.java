package com.iflytek.elpmobile.smartlearning.ui.study;

public interface OptionSelectedListener {
    void onOptionSelected(int arg0, boolean arg1);
}
