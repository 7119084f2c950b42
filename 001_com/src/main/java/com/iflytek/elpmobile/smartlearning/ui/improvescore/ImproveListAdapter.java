package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** The improve-score rows: icon, title with its two lines, and the action button. */
public class ImproveListAdapter extends BaseAdapter {

    private final FragmentActivity activity;
    private final List<ImproveItem> items;
    private boolean showAnimation;

    public ImproveListAdapter(FragmentActivity activity, List<ImproveItem> items) {
        this.activity = activity;
        this.items = items;
    }

    /** Whether the rows come in animated (the list's layout animation does it). */
    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImproveItem item = items.get(position);
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(Color.WHITE);
        row.setPadding(dp(12), dp(12), dp(12), dp(12));
        ImageView icon = new ImageView(activity);
        if (item.iconRes != null) {
            icon.setImageResource(item.iconRes);
        }
        row.addView(icon, new LinearLayout.LayoutParams(dp(40), dp(40)));
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(dp(10), 0, dp(10), 0);
        TextView title = new TextView(activity);
        title.setText(item.title);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        texts.addView(title);
        TextView content = new TextView(activity);
        content.setText(item.content);
        content.setTextColor(Color.parseColor("#666666"));
        texts.addView(content);
        TextView info = new TextView(activity);
        info.setText(item.info);
        info.setTextColor(Color.parseColor("#999999"));
        texts.addView(info);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView button = new TextView(activity);
        button.setText(item.buttonText);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.parseColor("#5acab6"));
        button.setPadding(dp(10), dp(6), dp(10), dp(6));
        button.setOnClickListener(item.buttonListener);
        row.addView(button);
        return row;
    }
}
