/*
 * Generic binder for NestedGridView cells. It stores a layout id and an item list, and bindItem
 * fetches the item at an index and hands it, with the holder, to the subclass's onBindItem.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import com.iflytek.elpmobile.pocket.ui.view.NestedGridView.NestedGridViewHolder;

import java.util.List;

public abstract class GridItemAdapter <T> {

    private int layoutId;

    private List<T> items;

    public GridItemAdapter(int layoutId, List<T> items) {
        this.layoutId = layoutId;
        this.items = items;
    }

    /**
     * index must be a valid position in items.
     */
    public void bindItem(int index, NestedGridViewHolder hodler) {
        onBindItem(index, items.get(index), hodler);
    }

    public abstract void onBindItem(int index, T item, NestedGridViewHolder holder);

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
