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

        /** Submit was chosen in the page list (members below from the study part's JS screens). */
        default void dismissAndSubmit() {
        }

        /** The PK prompt shown over the page list was closed. */
        default void onPkDialogDismissed() {
        }

        /** The list finished loading: any loading indicator can go. */
        default void hideLoading() {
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
