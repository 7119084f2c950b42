package com.iflytek.elpmobile.paper.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;

/**
 * What a search page built on PaperCommonSearchActivity supplies: the result adapter, the input hint, the view shown
 * under the input before a search, how to clear the results and how to search a keyword.
 */
public interface SearchCallback {

    RecyclerView.Adapter createAdapter();

    String getHint();

    View getExtendView();

    void clearResults();

    void search(DropdownFreshView.DropMode dropMode, String keyword);
}
