/*
 * Opens the course catalog inherited from CourseCatalogActivity, preset from its launch intent.
 * startByCode builds a CourseType from an integer code and stores that code as its origin type;
 * startByType passes a ready CourseType along with phase and grade codes. Before the base onCreate
 * runs, loadGradeList sets the inherited grade URL, cache flags and request type. Two overrides
 * then preselect the grade matching gradeInfoCode and move the pager to the subject matching
 * subjectCode.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.elpmobile.pocket.ui.course.catalog.CourseCatalogActivity;
import com.iflytek.elpmobile.pocket.ui.model.CourseType;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.List;

public class SpecialCourseActivity extends CourseCatalogActivity {
	
	private CourseType courseType;
	private String phaseInfoCode;
	private String gradeInfoCode;
	private String subjectCode;

	public static final void startByCode(Context context, int code, String title, String subjectCode) {
		if (context != null) {
			// The code is converted to a CourseType and also kept as its origin type, which
			// loadGradeList later reads into requestType.
			CourseType courseType = CourseType.codeToCourseType(code, true);
			courseType.setOriginType(code);
			Intent intent = new Intent();
			intent.putExtra("type", courseType);
			intent.putExtra("name", title);
			intent.putExtra("subjectCode", subjectCode);
			intent.setClass(context, SpecialCourseActivity.class);
			context.startActivity(intent);
		}
	}
	
	public static final void startByType(Context context, CourseType type, String phaseCode, String gradeCode, String title) {
		if (context != null) {
			Intent intent = new Intent();
			intent.putExtra("type", type);
			intent.putExtra("name", title);
			intent.putExtra("phaseInfoCode", phaseCode);
			intent.putExtra("gradeInfoCode", gradeCode);
			intent.setClass(context, SpecialCourseActivity.class);
			context.startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the inherited fields it sets are in place when the base
		// onCreate runs.
		loadGradeList();
		super.onCreate(savedInstanceState);
		EmbedLogReporter.logYuekeSearchShow();
	}

	private void loadGradeList() {
    	// The search endpoint is used when CommonUtils.needsFileLogin() returns true, and the
    	// visitor endpoint otherwise.
    	gradeUrl = CommonUtils.needsFileLogin() ? "https://www.courses.example/apppocket/course/search/getCategoryParam" :
    		"https://www.courses.example/apppocket/course/visitor/getCategoryParam";
    	useCache = true;
    	useCourseSubjects = true;
		courseType = (CourseType)getIntent().getSerializableExtra("type");
		// When launched through startByType, this is whatever origin type the passed CourseType
		// carries.
		requestType = courseType.getOriginType();
		phaseInfoCode = getIntent().getStringExtra("phaseInfoCode");
		gradeInfoCode = getIntent().getStringExtra("gradeInfoCode"); //年级code
		subjectCode = getIntent().getStringExtra("subjectCode");
	}
	
	@Override
	protected void updateSelectedIndex() {
		// Without grades or a grade code the base choice is used. Otherwise the first grade whose
		// code matches is selected; if none matches, selectedIndex keeps its previous value. For
		// example, codes [g1, g2, g3] with gradeInfoCode g2 select index 1.
		if (ListUtils.isEmpty(gradeList) || TextUtils.isEmpty(gradeInfoCode)) {
			super.updateSelectedIndex();
			return;
		}
		for (int i = 0; i < gradeList.size(); i++) {
			if (TextUtils.equals(gradeList.get(i).getCode(), gradeInfoCode)) {
				selectedIndex = i;
				break;
			}
		}
	}
	
	@Override
	protected void initSpinner() {
		super.initSpinner();
		// Only a found index above 0 and below the adapter count moves the pager. A result of -1
		// (not found) or 0 leaves the current page, and the jump is made without animation.
		if (viewPager != null && !TextUtils.isEmpty(subjectCode)) {
			int index = findSubjectIndex(subjectCode);
			if (index > 0 && index < pagerAdapter.getCount()) {
				viewPager.setCurrentItem(index, false);
			}
		}
	}
	
	/**
	 * Returns the position of the first non-null subject whose code equals code. It returns -1 for
	 * an empty code, a null adapter, an empty subject list, or no match.
	 */
	private int findSubjectIndex(String code) {
		int index = -1;
		if (!TextUtils.isEmpty(code) && pagerAdapter != null && !ListUtils.isEmpty(pagerAdapter.getSubjects())) {
			List<SubjectInfo> list = pagerAdapter.getSubjects();
			for (int i = 0; i < list.size(); i++) {
				SubjectInfo sinfo = list.get(i);
				if (sinfo != null && code.equals(sinfo.getCode())) {
					index = i;
					break;
				}
			}
		}
		return index;
	}
}
