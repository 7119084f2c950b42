package com.iflytek.elpmobile.smartlearning.ui.shits;

/** Lets the editor take the free space again (after the keyboard went down). */
public class ExpandEditorRunnable implements Runnable {

    private final ShitsActivity activity;

    public ExpandEditorRunnable(ShitsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.expandEditor();
        activity.contentEditText.requestLayout();
    }
}
