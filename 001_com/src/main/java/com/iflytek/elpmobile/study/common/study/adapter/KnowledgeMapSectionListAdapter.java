/*
 * Lists knowledge-map sections as rows. Each row shows the section name, top and bottom divider
 * lines picked by the row's place in the list, and a nested block of its courses. setSections
 * swaps the list and triggers a refresh. The courses are not a nested ListView: bindCourses uses
 * SubSectionListAdapter only to produce its row views and adds each of them straight into the
 * row's LinearLayout.
 */
package com.iflytek.elpmobile.study.common.study.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.study.common.study.model.CourseInfo;

import java.util.ArrayList;

public class KnowledgeMapSectionListAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<CourseInfo> sections;
	
	
	/**
	 * Replaces the list by reference and calls notifyDataSetChanged so the attached list redraws
	 * with the new sections; passing null or an empty list shows no rows.
	 */
	public void setSections(ArrayList<CourseInfo> sections){
		this.sections = sections;
		this.notifyDataSetChanged();

	}
	
	public KnowledgeMapSectionListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		
	}

	@Override
	public int getCount() {
		return CollectionUtils.isEmpty(sections) ? 0 : sections.size();
	}

	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SectionViewHolder holder = null;
		// Row views are recycled: a fresh row is inflated and its child views cached in a
		// SectionViewHolder tag only when no convertView is offered.
		if (convertView == null) {
			holder = new SectionViewHolder();
			convertView = inflater.inflate(
					R.layout.assignment_adapter_section_list_item, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.txt_section);
			holder.topLine = convertView.findViewById(R.id.img_top_line);
			holder.bottomLine = convertView
					.findViewById(R.id.img_bottom_line);
			holder.subSectionContainer = (LinearLayout)convertView.findViewById(R.id.layout_section);
			convertView.setTag(holder);
		} else {
			holder = (SectionViewHolder) convertView.getTag();
		}
		bindItem(position, holder);
		return convertView;
	}

	/**
	 * 设置item
	 * 
	 * @param position
	 * @param holder
	 */
	private void bindItem(int position, SectionViewHolder holder) {
		holder.titleView.setText(sections.get(position).getName());
		// Divider choice by position: a single row gets one. Otherwise, with three rows, positions
		// 0, 1 and 2 become top, center and bottom.
		if (getCount() == 1) {
			setLineVisibility(holder, SectionPosition.one);
		} else {
			if (position == 0) {
				setLineVisibility(holder, SectionPosition.top);
			} else if (position == getCount() - 1) {
				setLineVisibility(holder, SectionPosition.bottom);
			} else {
				setLineVisibility(holder, SectionPosition.center);
			}
		}

		bindCourses(position,holder);
	}
	
	private void bindCourses(int position,SectionViewHolder holder){
		// Clears courses left from whatever section this recycled row showed before, so courses
		// never pile up across binds.
		holder.subSectionContainer.removeAllViews();
		if(!CollectionUtils.isEmpty(sections.get(position).getCourses())){
			SubSectionListAdapter adpater = new SubSectionListAdapter(context, sections.get(position).getCourses());
			for(int i = 0;i<adpater.getCount();i++){
				// Each course view is inflated fresh with no convertView or parent, so every bind
				// creates new views for all courses of the section.
				View item = adpater.getView(i, null, null);
				holder.subSectionContainer.addView(item);
			}
		}
	}

	/**
	 * 设置上下细线view的显示与隐藏
	 * 
	 * @param holder
	 * @param sectionPosition
	 */
	private void setLineVisibility(SectionViewHolder holder,
			SectionPosition sectionPosition) {
		// The top line uses INVISIBLE rather than GONE, so the first row keeps the line's space.
		// The last row's bottom line is GONE and takes no space at all.
		if (sectionPosition == SectionPosition.top) {
			holder.topLine.setVisibility(View.INVISIBLE);
			holder.bottomLine.setVisibility(View.VISIBLE);
		} else if (sectionPosition == SectionPosition.center) {
			holder.topLine.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.VISIBLE);
		} else if (sectionPosition == SectionPosition.bottom) {
			holder.topLine.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.GONE);
		} else if (sectionPosition == SectionPosition.one) {
			holder.topLine.setVisibility(View.INVISIBLE);
			holder.bottomLine.setVisibility(View.GONE);
		}

	}

	/**
	 * item位置
	 * 
	 */
	private enum SectionPosition {
		top, center, bottom, one
	}

	private static class SectionViewHolder {
		TextView titleView;
		View topLine;
		View bottomLine;
		LinearLayout subSectionContainer;
	}

}
