/*
 * Maps a subject code string to one of ten small subject icons, each enum constant carrying the
 * drawable resource it shows.
 */
package com.iflytek.elpmobile.smartlearning.studyanalysis.data;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.utils.NumberUtils;

/**
 * 学科对应的小icon
 * 
 */
public enum StudyAnalysisSubjectIcon {
	
	ALL(R.drawable.sa_counter_icon_all),
	CHINESE(R.drawable.sa_counter_icon_chinese),
	MATH(R.drawable.sa_counter_icon_math),
	ENGLISH(R.drawable.sa_counter_icon_englist),
	PHYSICS(R.drawable.sa_counter_icon_physics),
	CHEMISTRY(R.drawable.sa_counter_icon_chemistry),
	BIOLOGY(R.drawable.sa_counter_icon_biology),
	POLITICS(R.drawable.sa_counter_icon_politics),
	HISTORY(R.drawable.sa_counter_icon_history),
	GEOGRAPHY(R.drawable.sa_counter_icon_geography);
	
	/**
	 * Drawable resource id passed to the constructor, returned unchanged by getDrawableCode.
	 */
	private int drawableCode;
	
	StudyAnalysisSubjectIcon(int drawableCode){
		this.drawableCode = drawableCode;
	}
	
	public final int getDrawableCode(){
		return this.drawableCode;
	}
	
	/**
	 * 根据学科代码返回对应的枚举
	 * @param subjectCode
	 * @return
	 */
	public static StudyAnalysisSubjectIcon getIconBySubjectCode(String subjectCode){
		// ALL is the fallback for any code that matches no case below.
		StudyAnalysisSubjectIcon icon = ALL;
		// The char '2' is prepended to the code string before parsing, so "02" becomes "202" and
		// picks MATH, and "05" becomes "205" and picks PHYSICS. A code such as "2" gives 22, which
		// matches no case and keeps ALL.
		switch(NumberUtils.parseInt('2' + subjectCode)){
			case 200 : icon = ALL; break;
			case 201 : icon = CHINESE; break;
			case 202 : icon = MATH; break;
			case 203 : icon = ENGLISH; break;
			case 205 : icon = PHYSICS; break;
			case 206 : icon = CHEMISTRY; break;
			case 213 : icon = BIOLOGY; break;
			case 227 : icon = POLITICS; break;
			case 212 : icon = HISTORY; break;
			case 214 : icon = GEOGRAPHY; break;
		}
		return icon;
	}

}
