/*
 * Fills a grid with one text cell per KeyBoarModel, showing its value and mirroring its select
 * flag as the TextView's selected state. updateData swaps the list and asks the grid to redraw.
 * getView reuses recycled cells through a holder kept in the view's tag, so each cell is inflated
 * and looked up only once.
 */
package com.iflytek.app_student.modules.speech_homework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.speech_homework.model.KeyBoarModel;

import java.util.List;

/**
 * 描述:键盘网格适配器<br/>
 */

public class KeyboardGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<KeyBoarModel> items;

    public KeyboardGridAdapter(Context context, List<KeyBoarModel> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Replaces the list and context, then notifyDataSetChanged makes the grid call getCount and
     * getView again for the new items.
     */
    public void updateData(Context context, List<KeyBoarModel> items) {
        this.context = context;
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must not be null here; pass an empty list for an empty grid.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    public KeyBoarModel getModel(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeyBoarModel model = getModel(position);
        GridItemHolder holder;
        // A recycled cell already carries its holder in its tag, so inflation and findViewById run
        // once per cell, not once per bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.stu_item_gmkeyboard_grid, null);
            holder = new GridItemHolder();
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }
        holder.tv_text.setText(model.getValue());
        // Both branches are needed because a recycled cell may still be selected from the model it
        // showed before.
        if (model.isSelect()) {
            holder.tv_text.setSelected(true);
        } else {
            holder.tv_text.setSelected(false);
        }
        return convertView;
    }

    class GridItemHolder {
        TextView tv_text;
    }
}
