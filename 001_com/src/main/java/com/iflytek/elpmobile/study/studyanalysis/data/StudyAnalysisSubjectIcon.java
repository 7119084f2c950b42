/*
 * Maps a subject code string to a drawable resource id for that subject's icon, with the
 * all-subjects icon as the default.
 */
package com.iflytek.elpmobile.study.studyanalysis.data;

import com.iflytek.elpmobile.R;

/**
 * 学习分析页面-科目icon
 * 
 */
public enum StudyAnalysisSubjectIcon {
	ALL(R.drawable.study_analysis_ic_quanke), // 全科
	CHINESE(R.drawable.study_analysis_ic_yuwen), // 语文
	MATH(R.drawable.study_analysis_ic_shuxue), // 数学
	ENGLISH(R.drawable.study_analysis_ic_yingyu), // 英语
	PHYSICS(R.drawable.study_analysis_ic_wuli), // 物理
	CHEMISTRY(R.drawable.study_analysis_ic_huaxue), // 化学
	BIOLOGY(R.drawable.study_analysis_ic_shengwu), // 生物
	POLITICS(R.drawable.study_analysis_ic_zhengzhi), // 政治
	HISTORY(R.drawable.study_analysis_ic_lishi), // 历史
	GEOGRAPHY(R.drawable.study_analysis_ic_dili);// 地理

	private int drawableCode;

	private StudyAnalysisSubjectIcon(int drawableCode) {
		this.drawableCode = drawableCode;
	}

	public int getDrawableCode() {
		return this.drawableCode;
	}

	public static StudyAnalysisSubjectIcon getIconBySubjectCode(String subjectCode) {
		StudyAnalysisSubjectIcon res = ALL;
		int i_subjectCode = 0;
		try {
			// Prefixing "2" means only a two-digit code lands on a case: "02" becomes 202 and
			// returns MATH, while "2" becomes 22 and falls through to ALL. A code that fails to
			// parse, such as null (giving "2null") or "-1", is forced to 201 and returns CHINESE.
			i_subjectCode = Integer.parseInt("2" + subjectCode);
		} catch (Exception e) {
			e.printStackTrace();
			// 容错
			i_subjectCode = 201;
		}

		switch (i_subjectCode) {
		case 200:
			res = ALL;
			break;
		case 201:
			res = CHINESE;
			break;
		case 202:
			res = MATH;
			break;
		case 203:
			res = ENGLISH;
			break;
		case 205:
			res = PHYSICS;
			break;
		case 206:
			res = CHEMISTRY;
			break;
		case 212:
			res = HISTORY;
			break;
		case 213:
			res = BIOLOGY;
			break;
		case 214:
			res = GEOGRAPHY;
			break;
		case 227:
			res = POLITICS;
			break;
		}

		return res;
	}

}
