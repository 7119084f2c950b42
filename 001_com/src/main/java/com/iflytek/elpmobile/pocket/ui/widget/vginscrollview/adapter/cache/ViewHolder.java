package com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.cache;

import android.view.View;

/**
 * An item view kept for reuse, with the view type (its layout id) it was made for.
 */
public class ViewHolder {
    public final View itemView;
    public final int itemViewType;

    public ViewHolder(View itemView, int itemViewType) {
        this.itemView = itemView;
        this.itemViewType = itemViewType;
    }
}
