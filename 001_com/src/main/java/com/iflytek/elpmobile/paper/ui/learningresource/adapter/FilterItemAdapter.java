package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.TypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One-choice list of filter items (grades, years, paper types, subjects) under an optional header
 * title. In a grid the title takes a whole row. A tap selects the item and tells the listener.
 */
public class FilterItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;

    private String title;
    private final List<T> items = new ArrayList<>();
    private int selectedIndex = -1;
    private OnItemSelectListener<T> listener;

    public interface OnItemSelectListener<T> {
        void onItemSelected(T item);
    }

    public void setOnItemSelectListener(OnItemSelectListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Replaces title and items; the selection is cleared.
     */
    public void setData(String title, List<T> data) {
        this.title = title;
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    /**
     * Clears the selection: getSelected() then returns null.
     */
    public void reset() {
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    /**
     * Selects the item at index (ignored when out of range).
     */
    public void select(int index) {
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
            notifyDataSetChanged();
        }
    }

    /**
     * Selects the first item equal to item; no item matches null.
     */
    public void select(T item) {
        selectedIndex = item == null ? -1 : items.indexOf(item);
        notifyDataSetChanged();
    }

    public T getSelected() {
        return selectedIndex >= 0 && selectedIndex < items.size() ? items.get(selectedIndex) : null;
    }

    private boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    @Override
    public int getItemCount() {
        return items.size() + (hasTitle() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return hasTitle() && position == 0 ? TYPE_TITLE : TYPE_ITEM;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_TITLE ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
        view.setLayoutParams(params);
        view.setPadding(pad, pad, pad, pad);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        if (viewType == TYPE_TITLE) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setTextColor(Color.parseColor("#666666"));
        } else {
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            view.setTextColor(new android.content.res.ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                    new int[]{Color.WHITE, Color.parseColor("#333333")}));
            view.setBackground(itemBackground(density));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    private static StateListDrawable itemBackground(float density) {
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(Color.parseColor("#F2F2F2"));
        normal.setCornerRadius(4 * density);
        GradientDrawable selected = new GradientDrawable();
        selected.setColor(Color.parseColor("#2FA3F6"));
        selected.setCornerRadius(4 * density);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        if (getItemViewType(position) == TYPE_TITLE) {
            view.setText(title);
            return;
        }
        final int index = position - (hasTitle() ? 1 : 0);
        final T item = items.get(index);
        view.setText(nameOf(item));
        view.setSelected(index == selectedIndex);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = index;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemSelected(item);
                }
            }
        });
    }

    protected CharSequence nameOf(T item) {
        if (item instanceof TypeBean) {
            return ((TypeBean) item).getName();
        }
        if (item instanceof SubjectBean) {
            return ((SubjectBean) item).getName();
        }
        return item == null ? "" : item.toString();
    }
}
