/*
 * Builds the rows of a knowledge map list. Each row shows a section name, connector lines above
 * and below it, and a vertical stack of its sub-sections. getView reuses rows through a
 * SectionViewHolder, and bindSection picks the line style from the row's place in the list.
 * bindSubSections fills the row's container by running a SubSectionAdapter over the section's
 * courses and adding every view it produces. setSections replaces the data and triggers a redraw.
 */
package com.iflytek.elpmobile.framework.ui.study.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.study.model.CourseInfo;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;

import java.util.ArrayList;

public class KnowledgeMapSectionListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until setSections is called; getCount reports 0 whenever CollectionUtils.isEmpty says
     * the list is empty.
     */
    private ArrayList<CourseInfo> sections;

    public KnowledgeMapSectionListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setSections(ArrayList<CourseInfo> sections) {
        // The caller's list is kept by reference, so later changes to it show up on the next
        // redraw.
        this.sections = sections;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(this.sections) ? 0 : this.sections.size();
    }

    @Override
    public Object getItem(int position) {
        return this.sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SectionViewHolder holder;

        // A new row is inflated and its child views are cached in a holder on its tag; recycled
        // rows reuse that holder.
        if (convertView == null) {
            holder = new SectionViewHolder();
            convertView = inflater.inflate(R.layout.assignment_adapter_section_list_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.txt_section);
            holder.topLine = convertView.findViewById(R.id.img_top_line);
            holder.bottomLine = convertView.findViewById(R.id.img_bottom_line);
            holder.sectionContainer = (LinearLayout) convertView.findViewById(R.id.layout_section);
            convertView.setTag(holder);
        } else {
            holder = (KnowledgeMapSectionListAdapter.SectionViewHolder) convertView.getTag();
        }

        bindSection(position, holder);

        return convertView;
    }

    private void bindSection(int position, SectionViewHolder holder) {
        holder.titleView.setText(this.sections.get(position).getName());

        // Line style follows the row's place. A single row uses one; otherwise the first row is
        // top, the last is bottom and the rest are center. With three sections, positions 0, 1 and
        // 2 get top, center and bottom.
        if (this.getCount() == 1) {
            this.applyLinePosition(holder, KnowledgeMapSectionListAdapter.LinePosition.one);
        } else {
            if (position == 0) {
                this.applyLinePosition(holder, KnowledgeMapSectionListAdapter.LinePosition.top);
            } else if (position == (this.getCount() - 1)) {
                this.applyLinePosition(holder, KnowledgeMapSectionListAdapter.LinePosition.bottom);
            } else {
                this.applyLinePosition(holder, KnowledgeMapSectionListAdapter.LinePosition.center);
            }
        }

        this.bindSubSections(position, holder);
    }

    private void bindSubSections(int position, KnowledgeMapSectionListAdapter.SectionViewHolder holder) {

        ArrayList<CourseInfo> subSections = this.sections.get(position).getCourses();
        // The container is emptied on every bind, because a recycled row still holds the previous
        // section's sub-section views.
        holder.sectionContainer.removeAllViews();
        if (!CollectionUtils.isEmpty(subSections)) {

            SubSectionAdapter adapter = new SubSectionAdapter(context, sections.get(position).getCourses());
            holder.sectionContainer.removeAllViews();

            // Each course's view comes from getView with no convertView or parent. The views are
            // stacked in the LinearLayout rather than a scrolling list, so every sub-section is
            // laid out inside this single row.
            for (int i = 0; i < adapter.getCount(); i++) {
                View subSectionView = adapter.getView(i, null, null);
                holder.sectionContainer.addView(subSectionView);
            }

        }

    }

    private void applyLinePosition(KnowledgeMapSectionListAdapter.SectionViewHolder holder, KnowledgeMapSectionListAdapter.LinePosition position) {
        if (position == KnowledgeMapSectionListAdapter.LinePosition.top) {
            // INVISIBLE hides the top line but keeps its space. The bottom cases below use GONE,
            // so no space is left under the last row's text.
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else if (position == KnowledgeMapSectionListAdapter.LinePosition.center) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else if (position == KnowledgeMapSectionListAdapter.LinePosition.bottom) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        } else if (position == KnowledgeMapSectionListAdapter.LinePosition.one) {
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        }
    }

    private enum LinePosition {
        top,
        center,
        bottom,
        one
    }

    private static class SectionViewHolder {
        TextView titleView;
        View topLine;
        View bottomLine;
        LinearLayout sectionContainer;
    }
}
