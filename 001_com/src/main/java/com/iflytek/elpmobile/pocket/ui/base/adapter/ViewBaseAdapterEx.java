/*
 * Lists items in an AdapterView whose row views come from createView(position) instead of a
 * layout. Recycled and new views are bound through setView only for non-null items.
 */
package com.iflytek.elpmobile.pocket.ui.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewBaseAdapterEx<E> extends ListBaseAdapter<E> {

    public ViewBaseAdapterEx(Context context) {
        // The layout id stays 0, as rows come from createView.
        super.setContext(context, 0);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        E item = getItem(position);
        if (view != null) {
            if(item != null) {
                setView(position, view, item);
            }
        } else {
            view = createView(position);
            if (item != null) {
                setView(position, view, item);
            }
        }
        return view;
    }

    public abstract View createView(int position);

}
