package com.iflytek.elpmobile.smartlearning.ui.studytask;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.ui.studytask.data.DailyTaskEntity;

import java.util.ArrayList;

/** The daily tasks, one row each: title, and the short text below it when there is one. */
public class DailyTaskAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<DailyTaskEntity> tasks;

    public DailyTaskAdapter(DailyTaskActivity activity, ArrayList<DailyTaskEntity> tasks) {
        this((Context) activity, tasks);
    }

    public DailyTaskAdapter(Context context, ArrayList<DailyTaskEntity> tasks) {
        this.context = context;
        this.tasks = tasks == null ? new ArrayList<DailyTaskEntity>() : tasks;
    }

    /** The task list changed. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < tasks.size() ? tasks.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        TextView title;
        TextView desc;
        if (convertView instanceof LinearLayout && convertView.getTag() instanceof TextView[]) {
            row = (LinearLayout) convertView;
            TextView[] views = (TextView[]) convertView.getTag();
            title = views[0];
            desc = views[1];
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            row.setPadding(pad, pad, pad, pad);
            title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTextColor(Color.parseColor("#333333"));
            desc = new TextView(context);
            desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            desc.setTextColor(Color.parseColor("#999999"));
            row.addView(title);
            row.addView(desc);
            row.setTag(new TextView[]{title, desc});
        }
        DailyTaskEntity task = tasks.get(position);
        title.setText(task.missionTitle);
        desc.setText(task.missionDesc);
        desc.setVisibility(TextUtils.isEmpty(task.missionDesc) ? View.GONE : View.VISIBLE);
        return row;
    }
}
