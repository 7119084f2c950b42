package com.iflytek.elpmobile.smartlearning.ui.shits;

/** Once the keyboard is up, the editor fills the space left again. */
public class EditorHeightRunnable implements Runnable {

    private final ShitsActivity activity;

    public EditorHeightRunnable(ShitsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.expandEditor();
        activity.contentEditText.requestLayout();
    }
}
