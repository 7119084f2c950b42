package com.iflytek.elpmobile.smartlearning.studytask;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.studytask.data.DailyTaskEntity;
import com.iflytek.elpmobile.smartlearning.ui.DailyTaskActivity;
import com.iflytek.elpmobile.smartlearning.ui.TaskClickListener;

import java.util.ArrayList;

/** The daily task rows (title, description, done or not); a tapped row goes to the click listener. */
public class StudyTaskAdapter extends RecyclerView.Adapter<StudyTaskAdapter.Holder> {

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView desc;
        final TextView state;

        Holder(LinearLayout row, TextView title, TextView desc, TextView state) {
            super(row);
            this.title = title;
            this.desc = desc;
            this.state = state;
        }
    }

    private final DailyTaskActivity activity;
    private final ArrayList<DailyTaskEntity> tasks;
    private TaskClickListener listener;

    public StudyTaskAdapter(DailyTaskActivity activity, ArrayList<DailyTaskEntity> tasks) {
        this.activity = activity;
        this.tasks = tasks;
    }

    public void setOnItemClickListener(TaskClickListener listener) {
        this.listener = listener;
    }

    public DailyTaskEntity getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, activity.getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        TextView desc = new TextView(activity);
        desc.setTextColor(Color.GRAY);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        texts.addView(title);
        texts.addView(desc);
        row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        TextView state = new TextView(activity);
        state.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        row.addView(state);
        return new Holder(row, title, desc, state);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final DailyTaskEntity task = tasks.get(position);
        holder.title.setText(task.missionTitle);
        holder.desc.setText(task.missionDesc);
        holder.state.setText(task.finished ? "已完成" : "去完成");
        holder.state.setTextColor(task.finished ? Color.GRAY : 0xff5acab6);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(task, position);
                }
            }
        });
    }
}
