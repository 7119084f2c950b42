/*
 * Drives a single-choice list of ApplySubject items, where each row shows a subject name and
 * colours itself by that subject's selected flag. getView inflates a row once, keeps its holder in
 * the view tag, and hands it to bindSubject, which stores the subject in the holder and applies
 * the text and background. A tap on a row clears the flag on every subject in the shared list and
 * sets it on the tapped one. notifyDataSetChanged then makes all rows bind again, so their colours
 * follow the flags.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.model.ApplySubject;

import java.util.List;

public class ApplySubjectAdapter extends BaseAdapter {
    protected  Context context;
    protected List<ApplySubject> subjects = null;
    protected LayoutInflater inflater = null;

    public ApplySubjectAdapter(Context context, List<ApplySubject> subjects){
        this.context = context;
        this.subjects = subjects;
        inflater = LayoutInflater.from(this.context);
    }


    /**
     * The click listener is attached once, when the row is created, so a tap acts on whichever
     * subject the most recent bind stored here, not on the one present at creation.
     */
    private class SubjectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView nameView;
        private ApplySubject subject;
        public SubjectViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Tapping a subject that is already selected changes no flags, so a selection cannot
            // be cleared by tapping it again.
            if(!subject.isSelected()){
                for(ApplySubject s:ApplySubjectAdapter.this.subjects){
                    s.setSelected(false);
                }
                subject.setSelected(true);
            }
            // The refresh runs even when no flag changed, so every visible row re-reads its flag
            // through bindSubject.
            ApplySubjectAdapter.this.notifyDataSetChanged();
        }


        public void bind(ApplySubject subject){
            this.subject=subject;
        }

    };

    /**
     * The cast only works for holders made by getView in this adapter.
     */
    public void bindSubject(RecyclerView.ViewHolder holder, int position){
        SubjectViewHolder subjectViewHolder=(SubjectViewHolder)holder;
        ApplySubject subject = subjects.get(position);
        subjectViewHolder.bind(subject);
        subjectViewHolder.nameView.setText(subjects.get(position).getName());
        if(subject.isSelected()){
            subjectViewHolder.nameView.setTextColor(Color.parseColor("#ff05c1ae"));
            subjectViewHolder.nameView.setBackgroundResource(R.drawable.appeal_reason_tv_bg_selected);
        }else{
            subjectViewHolder.nameView.setTextColor(Color.parseColor("#ff262729"));
            subjectViewHolder.nameView.setBackgroundResource(R.drawable.appeal_reason_tv_bg_normal);
        }
    }


    @Override
    public int getCount() {
        return subjects!=null?subjects.size():0;
    }

    @Override
    public Object getItem(int position) {
        return subjects!=null&&subjects.size()>position ? subjects.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubjectViewHolder mHolder = null;
        // A new row keeps its holder in the tag, and a recycled row reads it back, so the text
        // view is looked up once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.paper_apply_dialog_subject_item, null);
            mHolder = new SubjectViewHolder(convertView);
            mHolder.nameView = (TextView)convertView.findViewById(R.id.subject_txt);
            convertView.setTag(mHolder);
        }else {
            mHolder = (SubjectViewHolder) convertView.getTag();
        }
        bindSubject(mHolder,position);
        return convertView;
    }

}
