package com.iflytek.elpmobile.smartlearning.ui.exam;

public class ItemClickListener {
    public void onActionClick(String arg0) {
    }
}
