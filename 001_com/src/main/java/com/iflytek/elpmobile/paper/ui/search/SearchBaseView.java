/*
 * Base LinearLayout for extension views: it keeps the listener passed to setOnSelectedListener in
 * a protected field for subclasses to call onSelected on, and reports success each time.
 */
package com.iflytek.elpmobile.paper.ui.search;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Base Class of  views implement  SearchListenable.
 */
public abstract class SearchBaseView extends LinearLayout implements SearchListenable {

    protected SearchSelectionListener listener = null;

    public SearchBaseView(Context context) {
        super(context);
    }

    @Override
    public boolean setOnSelectedListener(SearchSelectionListener listener) {
        this.listener = listener;
        return true;
    }
}
