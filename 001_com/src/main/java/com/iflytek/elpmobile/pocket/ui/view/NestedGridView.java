package com.iflytek.elpmobile.pocket.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A grid laid out inside a scrolling page (it does not scroll itself); its cells are held by
 * NestedGridViewHolder.
 */
public class NestedGridView extends LinearLayout {

    public NestedGridView(Context context) {
        super(context);
    }

    public NestedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One cell: its view, whose children a GridItemAdapter fills. */
    public static class NestedGridViewHolder {
        public final View itemView;

        public NestedGridViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
