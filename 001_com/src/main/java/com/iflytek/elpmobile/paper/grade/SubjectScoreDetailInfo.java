/*
 * Groups a list of SubjTypeInfo entries with two boolean permission flags; the list starts empty
 * rather than null, and getItemInfos and setItemInfos read and replace that same list by
 * reference.
 */
package com.iflytek.elpmobile.paper.grade;

import java.util.ArrayList;

public class SubjectScoreDetailInfo {
	private ArrayList<SubjTypeInfo> typeInfos = new ArrayList<SubjTypeInfo>();
	private boolean isForbidEA;
	private boolean isForbidAnalysis;// 试卷分析权限

	public boolean isForbidEA() {
		return isForbidEA;
	}

	public void setForbidEA(boolean isForbidEA) {
		this.isForbidEA = isForbidEA;
	}

	public boolean isForbidAnalysis() {
		return isForbidAnalysis;
	}

	public void setForbidAnalysis(boolean isForbidAnalysis) {
		this.isForbidAnalysis = isForbidAnalysis;
	}

	public ArrayList<SubjTypeInfo> getItemInfos() {
		return typeInfos;
	}

	public void setItemInfos(ArrayList<SubjTypeInfo> typeInfos) {
		this.typeInfos = typeInfos;
	}
}
