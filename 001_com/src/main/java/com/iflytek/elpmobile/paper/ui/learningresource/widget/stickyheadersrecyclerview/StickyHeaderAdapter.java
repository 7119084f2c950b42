package com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter side of StickyHeaderDecoration: rows with the same header id share one header, which is
 * drawn above the first of them and kept at the top while they scroll by.
 */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    /** A negative id means the row has no header. */
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T holder, int position);
}
