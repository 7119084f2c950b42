package com.iflytek.elpmobile.framework.ui.widget;

// Written from its callers.
public class PageListPopup {

    public PageListPopup(com.iflytek.elpmobile.assignment.ui.study.activity.QuestionJSBaseActivity arg0) {
    }

    public PageListPopup(com.iflytek.elpmobile.study.activity.QuestionJSBaseActivity arg0) {
    }

    public PageListPopup() {
    }

    public static class PageListListener {
    }

    private android.widget.AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(android.widget.AdapterView.OnItemClickListener arg0) {
        this.onItemClickListener = arg0;
    }

    public void show(java.lang.String[] arg0, com.iflytek.elpmobile.framework.model.ActivityType arg1) {
    }

    public void dismiss() {
    }

    public void showPages(java.lang.String[] arg0, com.iflytek.elpmobile.framework.model.ActivityType arg1) {
    }
}
