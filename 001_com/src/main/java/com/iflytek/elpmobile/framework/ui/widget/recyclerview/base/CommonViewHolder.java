package com.iflytek.elpmobile.framework.ui.widget.recyclerview.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerViewHolder under the name the menu adapters use, with click listeners by view id (the
 * item view's own id names the whole row).
 */
public class CommonViewHolder extends RecyclerViewHolder {

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    public static CommonViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(view);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = viewId == itemView.getId() ? itemView : getView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
