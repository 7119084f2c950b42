package com.iflytek.elpmobile.smartlearning.ui.shits.view;

public class ListPage {
    public Object listView;
}
