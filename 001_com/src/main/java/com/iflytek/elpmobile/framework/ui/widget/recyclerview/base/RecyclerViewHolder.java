package com.iflytek.elpmobile.framework.ui.widget.recyclerview.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.ui.widget.recyclerview.holder.ViewHolder;

/**
 * A RecyclerView holder over an inflated layout that finds its views by id (once each) and sets
 * their text (as ViewHolder does) and visibility.
 */
public class RecyclerViewHolder extends ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Inflates layoutId into parent (not attached) and wraps it.
     */
    public static RecyclerViewHolder create(Context context, ViewGroup parent, int layoutId) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(view);
    }

    public void setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
