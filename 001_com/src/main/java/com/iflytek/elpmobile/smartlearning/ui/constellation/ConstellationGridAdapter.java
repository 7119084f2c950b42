package com.iflytek.elpmobile.smartlearning.ui.constellation;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** The constellation grid: per sign its name, dates, today's stars and lucky subject. */
public class ConstellationGridAdapter extends BaseAdapter {
    private final ConstellationQuestionActivity activity;
    private final List<ConstellationItem> items;
    private final int layoutId;

    public ConstellationGridAdapter(ConstellationQuestionActivity activity, List<ConstellationItem> items, int layoutId) {
        this.activity = activity;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        if (convertView == null) {
            View cell = LayoutInflater.from(activity).inflate(layoutId, parent, false);
            LinearLayout box = cell instanceof LinearLayout ? (LinearLayout) cell : new LinearLayout(activity);
            box.setGravity(Gravity.CENTER);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    activity.getResources().getDisplayMetrics());
            box.setPadding(pad, pad, pad, pad);
            text = new TextView(activity);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.DKGRAY);
            box.addView(text);
            box.setTag(text);
            convertView = box;
        } else {
            text = (TextView) convertView.getTag();
        }
        ConstellationItem item = items.get(position);
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            stars.append(i < item.getLuck() ? '\u2605' : '\u2606');
        }
        text.setText(item.getName() + "\n" + item.getDates() + "\n" + stars
                + (item.getLuckySubject() == null ? "" : "\n幸运学科：" + item.getLuckySubject()));
        return convertView;
    }
}
