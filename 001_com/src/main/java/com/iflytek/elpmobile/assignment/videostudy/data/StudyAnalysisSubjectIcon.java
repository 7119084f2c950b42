/*
 * Maps subject codes to drawable icons: each constant carries an icon resource id, and
 * getIconBySubjectCode picks a constant from a subject code string.
 */
package com.iflytek.elpmobile.assignment.videostudy.data;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.assignment.R;

/**
 * 学科图标
 *
 */
public enum StudyAnalysisSubjectIcon {

	ALL(R.drawable.study_analysis_ic_quanke),
	CHINESE(R.drawable.study_analysis_ic_yuwen),
	MATH(R.drawable.study_analysis_ic_shuxue),
	ENGLISH(R.drawable.study_analysis_ic_yingyu),
	PHYSICS(R.drawable.study_analysis_ic_wuli),
	CHEMISTRY(R.drawable.study_analysis_ic_huaxue),
	BIOLOGY(R.drawable.study_analysis_ic_shengwu),
	POLITICS(R.drawable.study_analysis_ic_zhengzhi),
	HISTORY(R.drawable.study_analysis_ic_lishi),
	GEOGRAPHY(R.drawable.study_analysis_ic_dili);

	/** 绘图资源代码 */
	private int drawableCode;

	/**
	 * 构造器
	 */
	private StudyAnalysisSubjectIcon(int drawableCode) {
		// The drawable resource id passed to each constant is kept and returned unchanged by
		// getDrawableCode.
		this.drawableCode = drawableCode;
	}

	/** 得到绘图代码 */
	public int getDrawableCode() {
		return drawableCode;
	}

	/** 根据科目Code得到相应的科目Icon */
	public static StudyAnalysisSubjectIcon getIconBySubjectCode(String SubjectCode) {
		StudyAnalysisSubjectIcon ret = StudyAnalysisSubjectIcon.ALL;
		// This preset stays in place whenever the code string fails to parse, so such input lands
		// on the 201 case.
		int code = 201;
		try {
			// Prefixing "2" makes the result depend on the exact text: "02" gives 202 and MATH,
			// "2" gives 22, which has no case and so yields ALL, and null becomes "2null", which
			// fails to parse and leaves 201.
			code = Integer.parseInt("2" + SubjectCode);
		} catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
		}
		switch (code) {
		case 200:
			ret = StudyAnalysisSubjectIcon.ALL;
			break;
		case 201:
			ret = StudyAnalysisSubjectIcon.CHINESE;
			break;
		case 202:
			ret = StudyAnalysisSubjectIcon.MATH;
			break;
		case 203:
			ret = StudyAnalysisSubjectIcon.ENGLISH;
			break;
		case 205:
			ret = StudyAnalysisSubjectIcon.PHYSICS;
			break;
		case 206:
			ret = StudyAnalysisSubjectIcon.CHEMISTRY;
			break;
		case 212:
			ret = StudyAnalysisSubjectIcon.HISTORY;
			break;
		case 213:
			ret = StudyAnalysisSubjectIcon.BIOLOGY;
			break;
		case 214:
			ret = StudyAnalysisSubjectIcon.GEOGRAPHY;
			break;
		case 227:
			ret = StudyAnalysisSubjectIcon.POLITICS;
			break;
		// Any number without a case keeps the initial ALL.
		default:
			break;
		}

		return ret;
	}

}
