package com.iflytek.elpmobile.smartlearning.ui.exam.tableview.adapter;

public class GridItemAdapter {
    public void setTextColor(int arg0) {
    }

    public void setItemBackgroundColor(int arg0) {
    }
}
