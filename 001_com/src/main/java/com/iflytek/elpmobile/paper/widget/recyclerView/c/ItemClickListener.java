/*
 * Narrows the touch-based listener to plain taps: a tap on a row goes to onSingleClick, and long
 * clicks and child-view clicks are ignored.
 */
package com.iflytek.elpmobile.paper.widget.recyclerView.c;

import android.view.View;

import com.iflytek.elpmobile.paper.widget.recyclerView.BaseRecyclerAdapter;

public abstract class ItemClickListener extends SimpleClickListener {

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        onSingleClick(adapter, view, position);
    }

    @Override
    public void onItemLongClick(BaseRecyclerAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildLongClick(BaseRecyclerAdapter adapter, View view, int position) {
    }

    /**
     * The position passed in is the layout position minus the adapter's header count.
     */
    public abstract void onSingleClick(BaseRecyclerAdapter adapter, View view, int position);
}
