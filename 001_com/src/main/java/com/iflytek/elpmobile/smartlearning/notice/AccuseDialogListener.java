package com.iflytek.elpmobile.smartlearning.notice;

/** The reason picked in the report dialog of a notice: the report is sent with it. */
public class AccuseDialogListener implements AccuseDialog.OnAccuseListener {

    private final NoticeBaseListPage.NoticeListAdapter adapter;
    private final NoticeInfo info;
    private final AccuseDialog dialog;

    public AccuseDialogListener(NoticeBaseListPage.NoticeListAdapter adapter, NoticeInfo info, AccuseDialog dialog) {
        this.adapter = adapter;
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public void onAccuse(String type) {
        adapter.sendAccuse(type, info, dialog);
    }
}
