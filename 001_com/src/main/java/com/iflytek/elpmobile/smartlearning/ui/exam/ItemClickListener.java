package com.iflytek.elpmobile.smartlearning.ui.exam;

/** Told the title of the suggested-action row whose action was tapped. */
public interface ItemClickListener {
    void onActionClick(String title);
}
