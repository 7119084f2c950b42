package com.iflytek.elpmobile.smartlearning.ui.shits.view;

import android.content.Context;
import android.view.View;

/** A pull-to-refresh list page of the talk bar with a "load more" row below its list. */
public abstract class ListPage extends DropdownListPage {

    /** The "load more" row; hidden while there is nothing more to load. */
    public View loadMoreView;

    public ListPage(Context context) {
        super(context);
    }
}
