package com.iflytek.elpmobile.paper.ui.learningcenter.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The subject grid of the learning centre's subject panel. The current subject is highlighted;
 * a tap picks a subject unless the panel is in editing (drag to reorder) state.
 */
public class SubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A copy of the list given to setSubjects, so that reordering leaves the caller's list alone.
     */
    private final List<SubjectBean> subjects = new ArrayList<>();
    private String selectedSubjectId;
    private boolean editing;
    private SubjectClickListener listener;

    public interface SubjectClickListener {
        void onSubjectClick(SubjectBean subject);
    }

    public void setOnSubjectClickListener(SubjectClickListener listener) {
        this.listener = listener;
    }

    public void setSubjects(List<SubjectBean> list, String selectedSubjectId) {
        subjects.clear();
        if (list != null) {
            subjects.addAll(list);
        }
        this.selectedSubjectId = selectedSubjectId;
        notifyDataSetChanged();
    }

    public List<SubjectBean> getSubjects() {
        return subjects;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        notifyDataSetChanged();
    }

    /**
     * Moves the subject at from to to (a drag step).
     */
    public void moveItem(int from, int to) {
        if (from < 0 || to < 0 || from >= subjects.size() || to >= subjects.size() || from == to) {
            return;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(subjects, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(subjects, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
        view.setLayoutParams(params);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final SubjectBean subject = subjects.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(subject.getName());
        boolean selected = !TextUtils.isEmpty(selectedSubjectId) && TextUtils.equals(selectedSubjectId, subject.getCode());
        float density = view.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(4 * density);
        if (editing) {
            // dashed frame: the item can be dragged
            background.setColor(Color.WHITE);
            background.setStroke((int) density, Color.parseColor("#2FA3F6"), 4 * density, 2 * density);
            view.setTextColor(Color.parseColor("#333333"));
        } else if (selected) {
            background.setColor(Color.parseColor("#2FA3F6"));
            view.setTextColor(Color.WHITE);
        } else {
            background.setColor(Color.parseColor("#F2F2F2"));
            view.setTextColor(Color.parseColor("#333333"));
        }
        view.setBackground(background);
        view.setSelected(selected);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editing || listener == null) {
                    return;
                }
                int index = holder.getAdapterPosition();
                if (index >= 0 && index < subjects.size()) {
                    selectedSubjectId = subjects.get(index).getCode();
                    notifyDataSetChanged();
                    listener.onSubjectClick(subjects.get(index));
                }
            }
        });
    }
}
