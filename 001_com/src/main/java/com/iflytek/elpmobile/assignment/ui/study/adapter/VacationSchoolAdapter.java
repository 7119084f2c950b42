/*
 * Shows a list of school names in which the row at selectedPosition is drawn highlighted.
 * setSelectedPosition stores the new index and calls notifyDataSetChanged, so the visible rows
 * rebind and bindView recolours them.
 */
package com.iflytek.elpmobile.assignment.ui.study.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationSchoolInfo;

import java.util.ArrayList;
import java.util.List;

public class VacationSchoolAdapter extends BaseAdapter {
	public static class SchoolViewHolder {
		TextView name;
		int position;
	}

	/**
	 * The constructor replaces this empty default with the list it is given, and getCount reads
	 * that list without a null check.
	 */
	private List<VacationSchoolInfo> schools = new ArrayList<VacationSchoolInfo>();

	private Context context;

	private LayoutInflater inflater;

	/**
	 * Starts at 0, so the first school is highlighted until another index is set.
	 */
	private int selectedPosition = 0;

	public VacationSchoolAdapter(Context ctx, List<VacationSchoolInfo> schools) {
		this.schools = schools;
		this.context = ctx;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return this.schools.size();
	}

	@Override
	public Object getItem(int position) {
		return this.schools.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SchoolViewHolder holder;
		if (convertView == null) {
			holder = new SchoolViewHolder();
			convertView = this.inflater
					.inflate(R.layout.assignment_adapter_vacation_schoolinfo_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_school_name);
			holder.position = position;
			convertView.setTag(holder);
		} else {
			holder = (SchoolViewHolder) convertView.getTag();
		}
		bindView(position, holder);
		return convertView;
	}

	private void bindView(int position, SchoolViewHolder holder) {
		VacationSchoolInfo info = (VacationSchoolInfo)getItem(position);
		holder.name.setText(info.getSchoolName());
		// Both branches set the background and the text colour, so a recycled row never keeps the
		// highlight of the row it showed before.
		if(this.selectedPosition == position){
			holder.name.setBackgroundColor(0xFF00b9bb);
			holder.name.setTextColor(0xFFffffff);
		}else{
			holder.name.setBackgroundColor(0xFFffffff);
			holder.name.setTextColor(0xFF666666);
		}
	}
}
