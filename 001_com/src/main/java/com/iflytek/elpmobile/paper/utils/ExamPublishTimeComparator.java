/*
 * Sorts WholeExamInfo items newest first by publish time; compare casts both arguments and
 * delegates to compareExamPublishTime.
 */
package com.iflytek.elpmobile.paper.utils;

import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;

import java.util.Comparator;

/**
 * 考试发布时间排序帮助类
 * 
 *
 */
public class ExamPublishTimeComparator implements Comparator {
	/**
	 * 降序
	 */
	@Override
	public int compare(Object obj1, Object obj2) {
		return compareExamPublishTime((WholeExamInfo) obj1, (WholeExamInfo) obj2);
	}

	public int compareExamPublishTime(WholeExamInfo exam1, WholeExamInfo exam2) {
		// Times 100 and 200 give signum(200 - 100) = 1, placing the later exam first.
		return Long.signum(exam2.getExamPublishTime() - exam1.getExamPublishTime());
	}
}
