/*
 * Lists error-book subjects in a RecyclerView, each row showing a note's name and an icon that
 * SubjectResUtils picks from the note's code. A tap on a row goes from its holder to an
 * OnItemClickListener with the current adapter position. The listener is passed to each holder
 * when the holder is created, so it must be set before rows are created.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookNote;
import com.iflytek.elpmobile.study.errorbook.utils.SubjectResUtils;

import java.util.List;

public class SubjectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener listener;
    private List<ErrorBookNote> notes = null;
    private LayoutInflater inflater = null;
    private Context context;

    public SubjectListAdapter(Context context, List<ErrorBookNote> notes) {
        this.context = context;
        this.notes = notes;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ErrorBookNote note = this.notes.get(position);
        // A null entry leaves the recycled row showing whatever it was last bound to.
        if (note != null) {
            ((SubjectViewHolder) holder).name.setText(note.name);
            ((SubjectViewHolder) holder).icon.setImageResource(SubjectResUtils.getIconRes(note.code));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.layout_subject_list_item, parent, false);
        SubjectViewHolder viewHolder = new SubjectViewHolder(view, this.listener);
        // The holder's views are looked up here rather than in its constructor, so a holder can be
        // bound only after these two lines have run.
        viewHolder.icon = (ImageView) view.findViewById(R.id.subject_icon);
        viewHolder.name = (TextView) view.findViewById(R.id.subject_name);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return this.notes != null ? this.notes.size() : 0;
    }

    public static class SubjectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener listener;
        ImageView icon;
        TextView name;

        public SubjectViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            // The whole row is the click target, and no child view has its own listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (this.listener != null) {
                this.listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
