package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose adapter marks section header rows (isItemViewTypePinned). Headers are shown as
 * ordinary rows that scroll with the list.
 */
public class PinnedSectionListView extends ListView {

    /** Adapter that tells which view types are section headers. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows or hides the shadow at the top edge while rows scroll under it.
     */
    public void setShadowVisible(boolean visible) {
        setVerticalFadingEdgeEnabled(visible);
    }
}
