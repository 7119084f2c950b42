package com.iflytek.elpmobile.paper.ui.search;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Base of the views shown under the search input (history, hot tags...): they report a picked
 * keyword to the listener the search page sets.
 */
public abstract class SearchExtendView extends LinearLayout {

    protected OnSelectListener onSelectListener;

    public SearchExtendView(Context context) {
        super(context);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }
}
