/*
 * Produces the rows for one section's courses, each showing the course name and connector lines
 * whose visibility depends on the row's place in the list. KnowledgeMapSectionListAdapter builds
 * one instance per section and requests every view with a null convertView, so each of those calls
 * inflates a fresh row. The holder path covers reuse when a convertView is passed.
 */
package com.iflytek.elpmobile.framework.ui.study.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.study.model.CourseInfo;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;

import java.util.ArrayList;

public class SubSectionAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Passed in at construction and never replaced; getCount is 0 whenever CollectionUtils.isEmpty
     * reports it empty.
     */
    private ArrayList<CourseInfo> courses;

    public SubSectionAdapter(Context context, ArrayList<CourseInfo> courses) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.courses = courses;
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(this.courses) ? 0 : this.courses.size();
    }

    @Override
    public Object getItem(int position) {
        return this.courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SubSectionViewHolder holder;

        // A fresh row caches its title and two line views in a holder stored on its tag.
        if (convertView == null) {
            holder = new SubSectionViewHolder();
            convertView = inflater.inflate(R.layout.assignment_adapter_sub_section_list_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.txt_sub_section);
            holder.topLine = convertView.findViewById(R.id.img_top_line);
            holder.bottomLine = convertView.findViewById(R.id.img_bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (SubSectionAdapter.SubSectionViewHolder) convertView.getTag();
        }

        bindSubSection(position, holder);

        return convertView;
    }

    private void bindSubSection(int position, SubSectionViewHolder holder) {
        holder.titleView.setText(this.courses.get(position).getName());

        // A lone course hides both lines. With several courses, the first hides its top line, the
        // last hides its bottom line and middle rows show both. For two courses, position 0 is top
        // and position 1 is bottom.
        if (this.getCount() == 1) {
            this.applyLinePosition(holder, SubSectionLinePosition.one);
        } else {
            if (position == 0) {
                this.applyLinePosition(holder, SubSectionLinePosition.top);
            } else if (position == (this.getCount() - 1)) {
                this.applyLinePosition(holder, SubSectionLinePosition.bottom);
            } else {
                this.applyLinePosition(holder, SubSectionLinePosition.center);
            }
        }
    }

    private void applyLinePosition(SubSectionAdapter.SubSectionViewHolder holder, SubSectionAdapter.SubSectionLinePosition position) {
        if (position == SubSectionAdapter.SubSectionLinePosition.top) {
            // The top line becomes INVISIBLE so the text keeps the same offset, while a hidden
            // bottom line is GONE and frees its space.
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else if (position == SubSectionAdapter.SubSectionLinePosition.center) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else if (position == SubSectionAdapter.SubSectionLinePosition.bottom) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        } else if (position == SubSectionAdapter.SubSectionLinePosition.one) {
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        }
    }

    private enum SubSectionLinePosition {
        top,
        center,
        bottom,
        one
    }

    /**
     * Caches the row's child lookups so findViewById runs once per inflated row.
     */
    private static class SubSectionViewHolder {
        TextView titleView;
        View topLine;
        View bottomLine;
    }
}
