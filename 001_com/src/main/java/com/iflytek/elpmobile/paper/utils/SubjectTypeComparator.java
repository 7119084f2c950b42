/*
 * Sorts SingleSubjectExamInfo items ascending by the declaration order of their subject type enum,
 * via compareSubjectType.
 */
package com.iflytek.elpmobile.paper.utils;

import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;

import java.util.Comparator;

/**
 * 科目排序帮助类
 * 
 *
 */
public class SubjectTypeComparator implements Comparator {
	/**
	 * 按科目类型升序
	 */
	@Override
	public int compare(Object obj1, Object obj2) {
		return compareSubjectType((SingleSubjectExamInfo) obj1, (SingleSubjectExamInfo) obj2);
	}

	public int compareSubjectType(SingleSubjectExamInfo sn1, SingleSubjectExamInfo sn2) {
		// Ordinals 4 and 1 give 3, so the second item sorts earlier.
		return sn1.getSubjectType().ordinal() - sn2.getSubjectType().ordinal();
	}
}
