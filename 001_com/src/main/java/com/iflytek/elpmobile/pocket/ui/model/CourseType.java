/*
 * Maps a numeric course type code to a display icon, a description string and a title string, with
 * the code also kept as text in typeStr. codeToCourseType turns the codes 1, 2 and 11 into
 * constants and falls back on the oldCourse flag for any other code.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import com.iflytek.elpmobile.pocket.R;

public enum CourseType {
	/**
	 * CLASS and SYSTEM_CLASS carry identical resources and the same code "2", and codeToCourseType
	 * never returns CLASS.
	 */
	CLASS(R.drawable.pocket_system_class,
			R.string.str_pocket_system_class_course_title,
			R.string.str_pocket_class_course_title, String.valueOf(2)),
	SYSTEM_CLASS(R.drawable.pocket_system_class,
			R.string.str_pocket_system_class_course_title,
			R.string.str_pocket_class_course_title, String.valueOf(2)),
	SPECIAL(R.drawable.pocket_sign_special,
			R.string.str_pocket_special_course_item_txt,
			R.string.str_pocket_class_course_title, String.valueOf(1)),
	PREDICT(R.drawable.pocket_predict_class, R.string.str_pocket_predict_course_title,
			R.string.str_pocket_predict_course_title, String.valueOf(11));
	private int resId;
	private int desId;
	private int titleId;
	private String typeStr;
	/**
	 * The constructor never sets this field, so it starts at 0. Because enum constants are shared,
	 * setOriginType on one constant changes what every user of that constant reads.
	 */
	private int originType;

	private CourseType(int resId, int desId, int titleId, String typeStr) {
		this.resId = resId;
		this.desId = desId;
		this.titleId = titleId;
		this.typeStr = typeStr;
	}

	public int getResId() {
		return resId;
	}

	public int getDesId() {
		return desId;
	}

	public int getTitleId() {
		return titleId;
	}

	public String getTypeStr() {
		return typeStr;
	}

	public int getOriginType() {
		return originType;
	}

	public void setOriginType(int originType) {
		this.originType = originType;
	}

	public static CourseType codeToCourseType(int type, boolean oldCourse) {
		// Unknown codes fall back on the flag: codeToCourseType(5, true) gives SYSTEM_CLASS and
		// codeToCourseType(5, false) gives SPECIAL, while codeToCourseType(11, false) gives
		// PREDICT.
		CourseType courseType = oldCourse ? SYSTEM_CLASS : SPECIAL;
		switch (type) {
			case 1:
				courseType = SPECIAL;
				break;
			case 2:
				courseType = SYSTEM_CLASS;
				break;
			case 11:
				courseType = PREDICT;
				break;
		}
		return courseType;
	}
}
