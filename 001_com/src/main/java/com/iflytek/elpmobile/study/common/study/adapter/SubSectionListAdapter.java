/*
 * Binds a list of CourseInfo entries to rows that show each name with top and bottom divider lines
 * chosen by row position, recycling rows through a view holder kept in the row tag. The section
 * list adapter in this package calls it only as a factory for row views, passing neither a
 * convertView nor a parent.
 */
package com.iflytek.elpmobile.study.common.study.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.study.common.study.model.CourseInfo;

import java.util.ArrayList;

public class SubSectionListAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<CourseInfo> sections;
	
	/**
	 * The list is kept by reference; getCount treats null or empty as zero rows, so the adapter
	 * can be built for a section without courses.
	 */
	public SubSectionListAdapter(Context context ,ArrayList<CourseInfo> sections) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.sections = sections;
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
		SubSectionViewHolder holder;
		// Inflates with a null parent, so the row can be built when getView is called with no
		// parent, as the section list does.
		if (convertView == null) {
			holder = new SubSectionViewHolder();
			convertView = inflater.inflate(
					R.layout.assignment_adapter_sub_section_list_item, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.txt_sub_section);
			holder.topLine = convertView.findViewById(R.id.img_top_line);
			holder.bottomLine = convertView
					.findViewById(R.id.img_bottom_line);

			convertView.setTag(holder);
		} else {
			holder = (SubSectionViewHolder) convertView.getTag();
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
	private void bindItem(int position, SubSectionViewHolder holder) {
		holder.titleView.setText(sections.get(position).getName());
		// Same position rule as the section list: one row gets one. Of four rows, 0 is top, 1 and
		// 2 are center, and 3 is bottom.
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

	}
	
	/**
	 * 设置上下细线view的显示与隐藏
	 * 
	 * @param holder
	 * @param sectionPosition
	 */
	private void setLineVisibility(SubSectionViewHolder holder,
			SectionPosition sectionPosition) {
		// The top and one cases hide the top line but keep its space, and the bottom and one cases
		// remove the bottom line entirely, so a lone row shows neither line.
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

	private static class SubSectionViewHolder {
		TextView titleView;
		View topLine;
		View bottomLine;
	}

}
