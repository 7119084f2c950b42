/*
 * Sizes cells in a grid showing a SectionAdapter: header positions span every column and other
 * positions take one, using the adapter's header flags.
 */
package com.iflytek.elpmobile.smartlearning.ui.adapter;

import android.support.v7.widget.GridLayoutManager;

public class SectionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    protected SectionAdapter<?, ?> adapter = null;
    protected GridLayoutManager gridLayoutManager = null;

    /**
     * Positions passed to getSpanSize are the grid's adapter positions, so this must be the
     * adapter the grid shows.
     */
    public SectionSpanSizeLookup(SectionAdapter<?, ?> adapter, GridLayoutManager gridLayoutManager) {
        super();
        this.adapter = adapter;
        this.gridLayoutManager = gridLayoutManager;
    }

    // Headers span the full row, items take one cell
    @Override
    public int getSpanSize(int position) {
        return adapter.isHeader(position) ? gridLayoutManager.getSpanCount() : 1;
    }
}
