/*
 * A ListView that shows error-book items, one ErrorbookView per row, with no pressed highlight and
 * 10dp gaps between rows. Items are passed in through setItems or the alias methods, and the inner
 * adapter is created on the first setItems. One click listener is kept on the list and given to
 * every row's delete button each time a row is bound. setOnDeleteListener wraps a caller's
 * listener so that it receives the clicked item rather than the item id.
 */
package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.iflytek.elpmobile.framework.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ErrorbookListView extends ListView {


    private View.OnClickListener itemClickListener;

    public ErrorbookListView(Context context) {
        super(context);
        // A fully transparent selector hides the pressed-row highlight.
        setSelector(new ColorDrawable(0x00000000));
        setDivider(new ColorDrawable(Color.parseColor("#f6f6f6")));
        // The 10dp gap is converted to pixels for the current screen density.
        setDividerHeight(DensityUtils.dip2px(getContext(), 10.0F));
    }

    public ErrorbookListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelector(new ColorDrawable(0x00000000));
        setDivider(new ColorDrawable(Color.parseColor("#f6f6f6")));
        setDividerHeight(DensityUtils.dip2px(getContext(), 10.0F));
    }

    public void setItems(List<ErrorbookItem> items) {
        // Until this first call there is no adapter, so hasItems returns false and clearItems does
        // nothing.
        if (getAdapter() == null)
            setAdapter(new ErrorbookAdapter());
        ((ErrorbookAdapter) getAdapter()).setItems(items);
    }

    public boolean hasItems() {
        // The cast assumes the adapter is an ErrorbookAdapter; any other adapter set on this list
        // would throw ClassCastException here.
        return (getAdapter() != null && ((ErrorbookAdapter) getAdapter())
                .hasItems());
    }

    public void clearItems() {
        if (getAdapter() != null)
            ((ErrorbookAdapter) getAdapter()).clear();
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        itemClickListener = clickListener;
        // The listener reaches rows only in getView, so visible rows are rebound to pick up the
        // new one.
        if (getAdapter() != null) ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    // The names the paged error book (ui.ErrorBookActivity) uses for the same operations.
    public boolean hasData() {
        return hasItems();
    }

    public void setData(List<? extends ErrorbookItem> items) {
        // Copying into a new ArrayList turns the wildcard list into the List<ErrorbookItem> the
        // adapter needs. The adapter then holds the copy, so later changes to the caller's list
        // are not shown.
        setItems(new ArrayList<ErrorbookItem>(items));
    }

    public void clear() {
        clearItems();
    }

    /**
     * The delete button's tag is the item id; this listener is handed the button with the item
     * itself as its tag (the id is put back afterwards).
     */
    public void setOnDeleteListener(final View.OnClickListener listener) {
        // A null listener clears the delete handler on all rows.
        setItemClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                ErrorbookItem found = null;
                if (getAdapter() != null) {
                    ErrorbookAdapter adapter = (ErrorbookAdapter) getAdapter();
                    // A linear scan finds the item whose id equals the button's tag. Items with a
                    // null id never match, and a click with no match is ignored.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        ErrorbookItem item = adapter.getEntry(i);
                        if (item.getId() != null && item.getId().equals(tag)) {
                            found = item;
                            break;
                        }
                    }
                }
                if (found == null) {
                    return;
                }
                v.setTag(found);
                try {
                    listener.onClick(v);
                } finally {
                    v.setTag(tag);
                }
            }
        });
    }

    class ErrorbookAdapter extends BaseAdapter {
        private List<ErrorbookItem> items = new ArrayList<ErrorbookItem>();

        public ErrorbookAdapter() {
            super();
        }

        @Override
        public Object getItem(int index) {
            return getEntry(index);
        }

        public void setItems(List<ErrorbookItem> items) {
            // The list is kept by reference, not copied, so changes the caller makes to it show
            // after the next notify.
            this.items = items;
            notifyDataSetChanged();
        }

        public void clear() {
            // A fresh list is assigned rather than clearing the old one, so a list the caller
            // handed in is left unchanged.
            items = new ArrayList<ErrorbookItem>();
            notifyDataSetChanged();
        }

        public boolean hasItems() {
            return getCount() > 0;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public ErrorbookItem getEntry(int index) {
            return items.get(index);
        }

        @Override
        public long getItemId(int index) {
            // Ids are just positions, so they are not stable when the list changes.
            return index;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            // Recycled rows are reused and fully rebound with the item and listener each time; the
            // cast holds because this adapter creates only ErrorbookView rows.
            ErrorbookView view = (convertView == null ? new ErrorbookView(getContext()) : ((ErrorbookView) convertView));
            view.setItem(getEntry(index));
            view.setDeleteListener(itemClickListener);
            return view;
        }

    }

}
