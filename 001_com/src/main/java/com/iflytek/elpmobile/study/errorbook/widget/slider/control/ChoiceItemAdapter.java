package com.iflytek.elpmobile.study.errorbook.widget.slider.control;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices for a slider item: one text row per choice, the selected one highlighted, a
 * tap reported through {@link #onItemClicked}. Subclasses give the text and the selected flag.
 */
public abstract class ChoiceItemAdapter<T> extends RecyclerView.Adapter<ChoiceItemAdapter.ChoiceHolder> {

    private static final int COLOR_SELECTED = Color.parseColor("#06C1AE");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    protected final Context context;
    private final List<T> items = new ArrayList<T>();
    private final boolean centered;

    protected ChoiceItemAdapter(Context context, boolean centered) {
        this.context = context;
        this.centered = centered;
    }

    protected abstract String getText(T item);

    protected abstract boolean isSelected(T item);

    protected abstract void onItemClicked(T item);

    /** Shows these items (a null list shows none). */
    public void setItems(List<T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ChoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setGravity(centered ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        int padV = dp(10);
        int padH = dp(12);
        text.setPadding(padH, padV, padH, padV);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ChoiceHolder(text);
    }

    @Override
    public void onBindViewHolder(ChoiceHolder holder, int position) {
        final T item = items.get(position);
        holder.text.setText(getText(item));
        boolean selected = isSelected(item);
        holder.text.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        holder.text.setSelected(selected);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(item);
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public static class ChoiceHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ChoiceHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
