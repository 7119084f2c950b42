package com.iflytek.elpmobile.framework.ui.widget;

// Written from its callers.
public class PageListPopup {

    private com.iflytek.elpmobile.framework.ui.widget.PageListPopup.PageListListener pageListListener;

    public PageListPopup(com.iflytek.elpmobile.assignment.ui.study.activity.QuestionJSBaseActivity arg0) {
    }

    public PageListPopup(com.iflytek.elpmobile.study.activity.QuestionJSBaseActivity arg0) {
    }

    public PageListPopup() {
    }

    public interface PageListListener {
        /** The page list is ready to be picked from. */
        default void onPageReady() {
        }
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

    public void setPageListListener(com.iflytek.elpmobile.framework.ui.widget.PageListPopup.PageListListener arg0) {
        this.pageListListener = arg0;
    }
}
