/*
 * Renders service tags as text with an outlined background, giving the first three positions their
 * own stroke colours. Each holder keeps the constant state of its original background, so every
 * bind builds a fresh mutable copy rather than altering a drawable shared with other views.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.adapter.BaseRvAdapter;
import com.iflytek.elpmobile.pocket.ui.model.ServiceTagInfo;

/**
 * 服务标签
 */
public class ServiceTagAdapter<E extends ServiceTagInfo> extends BaseRvAdapter<E, ServiceTagAdapter.ServiceTagViewHolder> {

    /**
     * Indexed by adapter position, so only positions 0 to 2 have a colour.
     */
    private static final String[] tagColors = {"#82DC20", "#3FD3C4", "#FFAC25"};

    /**
     * 初始化适配器
     */
    public ServiceTagAdapter(Context context) {
        super(context);
        setLayoutId(R.layout.item_service_tag);
    }

    @Override
    protected void bindItem(ServiceTagViewHolder serviceTagViewHolder, ServiceTagInfo serviceTagInfo, int position) {
        serviceTagViewHolder.nameText.setText(serviceTagInfo.getName());

        TextView nameText = serviceTagViewHolder.nameText;
        // newDrawable().mutate() gives this row its own drawable; the cast needs the layout's
        // background to be a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) serviceTagViewHolder.tagBackground.newDrawable().mutate();
        // Padding is saved because replacing the background can reset it from the new drawable; it
        // is restored right after.
        int left = nameText.getPaddingLeft(), top = nameText.getPaddingTop(), right = nameText.getPaddingRight(), bottom = nameText.getPaddingBottom();
        nameText.setBackgroundDrawable(drawable);
        nameText.setPadding(left, top, right, bottom);

        // For example, position 1 gets a 1-pixel "#3FD3C4" stroke, while position 4 keeps the
        // stroke defined by the layout background.
        if (position < 3){
            drawable.setStroke(1, Color.parseColor(tagColors[position]));
        }
    }

    static class ServiceTagViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        Drawable.ConstantState tagBackground;

        public ServiceTagViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            // Captured once from the inflated background, before any bind replaces it, so later
            // binds still copy the original rather than an already coloured copy.
            tagBackground = nameText.getBackground().getConstantState();
        }
    }
}
