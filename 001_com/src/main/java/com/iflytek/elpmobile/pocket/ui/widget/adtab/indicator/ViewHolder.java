package com.iflytek.elpmobile.pocket.ui.widget.adtab.indicator;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds child views of a reused item view once and keeps them in the item's tag.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
