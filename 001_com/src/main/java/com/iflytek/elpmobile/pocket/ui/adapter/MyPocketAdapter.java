/*
 * Shows the user's courses, each with its name, a start to end time range, a grid of teachers and
 * a special label. getView reuses rows through CourseHolder, builds a new teacher grid adapter for
 * each bind, and reads the course through getCourse, which casts from the untyped list.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.PocketCourse;
import com.iflytek.elpmobile.pocket.ui.widget.NoScrollGridView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyPocketAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Untyped list whose elements getCourse casts to PocketCourse.
	 */
	private List courses;
	
	public MyPocketAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Only replaces the list; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setCourses(List courses) {
		this.courses = courses;
	}
	
	@Override
	public int getCount() {
		return courses == null ? 0 : courses.size();
	}

	@Override
	public Object getItem(int position) {
		return getCourse(position);
	}
	
    class CourseHolder {
    	View rootView;
    	TextView nameText;
    	TextView timeText;
    	NoScrollGridView teacherGrid;
    	TextView specialText;
    	
    	CourseHolder(View root) {
    		nameText = (TextView) root.findViewById(R.id.tv_name);
    		timeText = (TextView) root.findViewById(R.id.tv_time);
    		teacherGrid = (NoScrollGridView) root.findViewById(R.id.gv_teacher);
    		specialText = (TextView) root.findViewById(R.id.tv_special);
    	}
    }
    
	/**
	 * Reads straight from courses; getCount returns 0 when courses is null, so the list does not
	 * call this then.
	 */
	public PocketCourse getCourse(int position) {
		return (PocketCourse) courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_my_pocket_item, null);
			holder = new CourseHolder(convertView);
			
			// The teacher grid is made unclickable and disabled so it does not respond to presses
			// itself.
			holder.teacherGrid.setClickable(false);
			holder.teacherGrid.setPressed(false);
			holder.teacherGrid.setEnabled(false);
			
			convertView.setTag(holder);
		} else {
			holder = (CourseHolder) convertView.getTag();
		}
		
		PocketCourse course = getCourse(position);
		holder.nameText.setText(course.getName());
		// Begin and end times are millisecond timestamps held as strings; an empty one shows as
		// blank, giving "start ~ " when the end is missing. A non-numeric value makes
		// Long.parseLong throw NumberFormatException.
		SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
		String start = TextUtils.isEmpty(course.getBeginTime()) ? "" : df.format(new Date(Long.parseLong(course.getBeginTime())));
		String end = TextUtils.isEmpty(course.getEndTime()) ? "" : df.format(new Date(Long.parseLong(course.getEndTime())));
		holder.timeText.setText(start + " ~ " + end);
		
		// A course with no teachers clears the grid adapter, so a recycled row does not keep the
		// previous course's teachers.
		if (course.getTeachers() != null && course.getTeachers().size() > 0) {
			TeacherInfoGridAdapter teacherAdapter = new TeacherInfoGridAdapter(context);
			teacherAdapter.setItems(course.getTeachers());
			holder.teacherGrid.setAdapter(teacherAdapter);
		} else {
			holder.teacherGrid.setAdapter(null);
		}
		
		// The special label shows only for density type "1"; "1".equals also handles a null type.
		if ("1".equals(course.getDensityType())) {
			holder.specialText.setVisibility(View.VISIBLE);
		} else {
			holder.specialText.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
