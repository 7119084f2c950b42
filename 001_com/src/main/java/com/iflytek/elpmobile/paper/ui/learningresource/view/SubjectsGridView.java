/*
 * Grid that shows subjects as icon-and-name cells. setSubjects copies the given list into an
 * adapter that is created with the view, and the adapter then refreshes the grid. Cells are
 * recycled, each keeping a view holder in its tag. When binding, the holder skips the icon lookup
 * if the cell already shows the same subject name.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.study.errorbook.utils.SubjectResUtils;

import java.util.ArrayList;

public class SubjectsGridView extends GridView {

    private SubjectGridAdapter adapter;

    public SubjectsGridView(Context context) {
        this(context, null);
    }

    public SubjectsGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectsGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        adapter = new SubjectGridAdapter(context);
        setAdapter(adapter);
    }

    /**
     * The list's entries are copied, so later changes to the caller's list appear only after
     * calling setSubjects again.
     */
    public void setSubjects(ArrayList<SubjectBean> subjects) {
        adapter.replaceSubjects(subjects);
    }

    private static class SubjectViewHolder {
        ImageView iconView;
        TextView nameView;

        /**
         * The icon view's tag caches the name of the subject last drawn, keyed by name rather than
         * code. Example: a recycled cell bound again to the subject it already shows keeps its
         * icon, while binding a different name looks up the icon by code and re-tags it. A null
         * subject leaves the cell's old content.
         */
        public void bind(SubjectBean subject) {
            if (subject != null) {
                if (!subject.getName().equals(iconView.getTag())) {
                    iconView.setImageResource(SubjectResUtils.getIconRes(subject.getCode()));
                    iconView.setTag(subject.getName());
                }

                nameView.setText(subject.getName());
            }
        }
    }

    private static class SubjectGridAdapter extends BaseAdapter {


        private LayoutInflater inflater;
        private ArrayList<SubjectBean> subjects;

        public SubjectGridAdapter(Context context) {
            this.inflater = LayoutInflater.from(context.getApplicationContext());
            this.subjects = new ArrayList<>();
        }

        private void replaceSubjects(ArrayList<SubjectBean> subjectList) {
            subjects.clear();
            subjects.addAll(subjectList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return subjects.size();
        }

        public SubjectBean getSubject(int position) {
            return subjects.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getSubject(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so ids cannot tell subjects apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SubjectViewHolder holder;
            if (convertView == null) {
                holder = new SubjectViewHolder();
                // With no parent passed, the root's layout_ attributes are not applied, and the
                // grid gives the cell its own layout parameters.
                convertView = inflater.inflate(R.layout.zx_subject_item_view, null);
                holder.iconView = (ImageView) convertView.findViewById(R.id.img_subject_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.txt_subject_name);
                // The holder lives in the cell's tag, while the icon view's own tag holds the name
                // cache, so the two do not collide.
                convertView.setTag(holder);

            } else {
                holder = (SubjectViewHolder) convertView.getTag();
            }

            SubjectBean subject = getSubject(position);
            holder.bind(subject);

            return convertView;
        }
    }
}
