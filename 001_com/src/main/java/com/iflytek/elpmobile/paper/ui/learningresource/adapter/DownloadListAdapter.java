package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.paper.ui.learningresource.PracticeIntroduceActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview.StickyHeaderAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The downloaded (kept) practice exercises, in the order the list is given. A sticky header
 * groups them: by download day when sorted by time, else by subject. A tap opens the exercise's
 * introduction.
 */
public class DownloadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyHeaderAdapter<RecyclerView.ViewHolder> {

    private ArrayList<RecExerciseInfo> items;
    private boolean sortByTime;

    public DownloadListAdapter(ArrayList<RecExerciseInfo> items, boolean sortByTime) {
        this.items = items == null ? new ArrayList<RecExerciseInfo>() : items;
        this.sortByTime = sortByTime;
    }

    public void setSortByTime(boolean sortByTime) {
        this.sortByTime = sortByTime;
        notifyDataSetChanged();
    }

    public void setData(ArrayList<RecExerciseInfo> items) {
        this.items = items == null ? new ArrayList<RecExerciseInfo>() : items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private String headerText(int position) {
        RecExerciseInfo info = items.get(position);
        if (sortByTime) {
            try {
                long time = Long.parseLong(info.getDownloadTime());
                return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
            } catch (Exception e) {
                return "";
            }
        }
        return TextUtils.isEmpty(info.subjectName) ? (info.subjectCode == null ? "" : info.subjectCode) : info.subjectName;
    }

    /**
     * Rows with the same header text share one header.
     */
    @Override
    public long getHeaderId(int position) {
        if (position < 0 || position >= items.size()) {
            return -1;
        }
        return headerText(position).hashCode() & 0x7fffffffL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setPadding((int) (14 * density), (int) (6 * density), (int) (14 * density), (int) (6 * density));
        view.setBackgroundColor(Color.parseColor("#F2F2F2"));
        view.setTextColor(Color.parseColor("#666666"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(headerText(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setBackgroundColor(Color.WHITE);
        int pad = (int) (14 * density);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(parent.getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTextColor(Color.parseColor("#333333"));
        row.addView(title);
        TextView info = new TextView(parent.getContext());
        info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        info.setTextColor(Color.parseColor("#999999"));
        row.addView(info);
        return new Holder(row, title, info);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;
        final RecExerciseInfo exercise = items.get(position);
        holder.title.setText(exercise.title);
        holder.info.setText("试题数量：" + exercise.topicsCount + "道  练习进度：" + exercise.completedCount + "/" + exercise.topicsCount);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PracticeIntroduceActivity.startWithInfo(v.getContext(), exercise);
            }
        });
    }

    private static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView info;

        Holder(View itemView, TextView title, TextView info) {
            super(itemView);
            this.title = title;
            this.info = info;
        }
    }
}
