/*
 * Shows a header row followed by one card per special course in a RecyclerView. Position 0 is
 * drawn by the parent's header helpers, and each later position p shows courses.get(p - 1). The
 * course list is taken in the constructor and replaced by initFields, which also redraws the whole
 * list. Binding a card fills its text through CourseCardBinder, creates or reuses a nested
 * horizontal teacher adapter, and sets a click that logs an event and opens the course detail
 * screen. The item count is the course count plus one for the header.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;
import com.iflytek.elpmobile.pocket.ui.widget.HorizontalInnerRecyclerView;

import java.util.List;

/**
 * 
 * @ClassName: SuperValueCourseAdapter
 * @Description: 超值课程
 * 
 */
public class SuperValueCourseAdapter extends SuperValueAdapter {
	/**
	 * Kept so that item binding can build teacher adapters and launch the detail screen.
	 */
	private Context context;
	/**
	 * The same list handed to the parent. It may be null, in which case only the header row is
	 * counted.
	 */
	private List<SpecialCourseInfo> courses;

	public SuperValueCourseAdapter(Context context, String headTitle,
			String headSubtitle, SpannableString headRightText, List<SpecialCourseInfo> items) {
		super(context, headTitle, headSubtitle, headRightText, items);
		this.context = context;
		this.courses = items;

	}

	@Override
	public void initFields(Context context, String headTitle,
			String headSubtitle, SpannableString headRightText, List items) {
		super.initFields(context, headTitle, headSubtitle, headRightText, items);
		// Keeps the local reference in step with the list given to the parent.
		// notifyDataSetChanged then redraws the header and every card.
		this.courses = items;
		notifyDataSetChanged();
	}

	@Override
	protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		return new CourseViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_super_value_course, parent, false));
	}

	@Override
	protected void onBindItemViewHolder(RecyclerView.ViewHolder holder,
			int position) {
		// Subtracts one because position 0 is the header, so position 3 shows courses.get(2). This
		// is only reached for positions 1 to size, since getItemCount returns 1 when the list is
		// null.
		final SpecialCourseInfo course = courses.get(position - 1);
		CourseViewHolder courseHolder = (CourseViewHolder) holder;

		CourseCardBinder.bindCourseTitle(courseHolder.titleView, course, true);
		
		// subtitle
		courseHolder.subtitleView.setText(PocketDateUtils.formatRangeSmart(
				course.getBeginTime(), course.getEndTime()));
		// grade
		CourseCardBinder.bindGradeName(courseHolder.gradeView, course);
		// lesson num
		CourseCardBinder.bindLessonCount(courseHolder.lessonNumView, course);
		// price
		CourseCardBinder.bindCourseStatus(false, null, courseHolder.oriTagView,
				courseHolder.oriPriceView, courseHolder.rmbView,
				courseHolder.priceView, courseHolder.attendedNumView, course);
		// teacher
		List<LectureInfo> teachers = CourseCardBinder.takeFirstLectures(course
				.getLectures());
		// Holders are recycled, so the nested teacher adapter is built once per holder, and later
		// binds only swap in the new teachers.
		if (courseHolder.teacherListView.getAdapter() == null) {
			TeacherHeadImgAdapter adapter = new TeacherHeadImgAdapter(context);
			adapter.setLayoutId(R.layout.recycle_item_homepage_course_folder);
			adapter.setHideTags(true);
			adapter.setClickable(false);
			adapter.setItems(teachers);
			courseHolder.teacherListView.setAdapter(adapter);
		} else {
			RecyclerView.Adapter adapter = courseHolder.teacherListView.getAdapter();
			// If some other adapter type is already set, the teacher row is left as it is.
			if (adapter instanceof TeacherHeadImgAdapter) {
				TeacherHeadImgAdapter headImgAdapter = (TeacherHeadImgAdapter) adapter;
				headImgAdapter.setItems(teachers);
				headImgAdapter.notifyDataSetChanged();
			}
		}
		// The listener is set again on every bind, so a recycled card opens the course it was
		// bound to last. The final local course is captured for this.
		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EmbedLogReporter.logActivityCourse("1012", course.getId(), "1");
				PocketCourseDetailActivity.launch(context, course.getId(), null);
			}
		});

	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(
			@NonNull ViewGroup parent, int viewType) {
		// getItemViewType returns the position, so only position 0 is treated as the header and
		// every other type builds a course card. Because RecyclerView pools holders by view type,
		// a holder is reused only at its own position.
		return viewType == 0 ? createHeaderHolder(parent)
				: onCreateItemViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
			int position) {
		if (position == 0) {
			bindHeaderHolder(holder);
		} else {
			onBindItemViewHolder(holder, position);
		}
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		// A null list gives 1 (the header alone), and 5 courses give 6.
		return courses == null ? 1 : courses.size() + 1;
	}

	/**
	 * Caches the card's child views, which are looked up once per inflated item.
	 */
	public static class CourseViewHolder extends RecyclerView.ViewHolder {
		TextView titleView;
		TextView subtitleView;
		TextView rmbView;
		TextView priceView;
		TextView attendedNumView;
		TextView gradeView;
		TextView lessonNumView;
		HorizontalInnerRecyclerView teacherListView;
		TextView oriPriceView;
		TextView oriTagView;

		public CourseViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.text_title);
			subtitleView = (TextView) itemView.findViewById(R.id.text_subtitle);
			priceView = (TextView) itemView.findViewById(R.id.text_price);
			attendedNumView = (TextView) itemView
					.findViewById(R.id.course_attended_num_tv);
			rmbView = (TextView) itemView.findViewById(R.id.text_rmb_ic);
			gradeView = (TextView) itemView
					.findViewById(R.id.txt_course_grade);
			lessonNumView = (TextView) itemView
					.findViewById(R.id.txt_course_lesson_num);
			teacherListView = (HorizontalInnerRecyclerView) itemView
					.findViewById(R.id.rv_teacher_info);
			// Guarded so a layout without the teacher list still binds its other views. The nested
			// list scrolls horizontally.
			if (teacherListView != null) {
				LinearLayoutManager layoutManager = new LinearLayoutManager(
						teacherListView.getContext());
				layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
				teacherListView.setLayoutManager(layoutManager);
			}
			oriPriceView = (TextView) itemView
					.findViewById(R.id.txt_course_oriprice);
			// setFlags replaces all paint flags, which clears anti-aliasing, so setAntiAlias(true)
			// puts it back after the strike-through is applied.
			if (oriPriceView != null) {
				oriPriceView.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				oriPriceView.getPaint().setAntiAlias(true);
			}
			oriTagView = (TextView) itemView.findViewById(R.id.tv_ori_tag);

		}
	}

}
