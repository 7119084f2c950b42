package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.emoji;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/** One emoji page: a cell per face (its character) and the delete cell (its picture). */
public class EmojiGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<EmojiItem> items;

    public EmojiGridAdapter(Context context, List<EmojiItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public EmojiItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getResId() != 0 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmojiItem item = getItem(position);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
        if (item.getResId() != 0) {
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
            image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.setImageResource(item.getResId());
            return image;
        }
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        text.setText(item.getCharacter());
        return text;
    }
}
