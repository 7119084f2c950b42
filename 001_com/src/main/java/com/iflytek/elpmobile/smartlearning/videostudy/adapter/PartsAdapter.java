package com.iflytek.elpmobile.smartlearning.videostudy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The parts of a stage, one name a row; the part playing is highlighted. */
public class PartsAdapter extends BaseAdapter {

    private static final int COLOR_SELECTED = Color.parseColor("#5acab6");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private final Context context;
    private List<String> partNames = new ArrayList<String>();
    private int selectedIndex = -1;

    public PartsAdapter(Context context) {
        this.context = context;
    }

    public void setPartNames(List<String> partNames) {
        this.partNames = partNames == null ? new ArrayList<String>() : partNames;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return partNames.size();
    }

    @Override
    public Object getItem(int position) {
        return partNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        if (convertView == null) {
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                    context.getResources().getDisplayMetrics());
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(height / 3, 0, height / 3, 0);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        row.setText(partNames.get(position));
        row.setTextColor(position == selectedIndex ? COLOR_SELECTED : COLOR_NORMAL);
        return row;
    }
}
