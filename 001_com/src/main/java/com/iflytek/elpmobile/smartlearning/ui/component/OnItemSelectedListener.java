package com.iflytek.elpmobile.smartlearning.ui.component;

public interface OnItemSelectedListener {
    void onItemSelected(int arg0, String arg1);

}
