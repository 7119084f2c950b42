package com.iflytek.elpmobile.study.locker.permissionguide.init;

import android.content.Context;
import android.database.DataSetObserver;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * The steps of the permission guide stacked top to bottom (at most a few, so no recycling is
 * needed). Child i is the row of step i + 1; the rows are rebuilt when the adapter changes.
 */
public class PermissionItemListView extends LinearLayout {

    private final BaseAdapter adapter;

    public PermissionItemListView(Context context, BaseAdapter adapter) {
        super(context);
        setOrientation(VERTICAL);
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    fillRows();
                }
            });
        }
        fillRows();
    }

    private void fillRows() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this), new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
        }
    }
}
