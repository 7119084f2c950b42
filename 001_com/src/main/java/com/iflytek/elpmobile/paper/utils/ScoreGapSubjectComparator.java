/*
 * Sorts ScoreGapInfo items ascending by the declaration order of their subject type enum.
 */
package com.iflytek.elpmobile.paper.utils;

import com.iflytek.elpmobile.paper.ui.exam.model.ScoreGapInfo;

import java.util.Comparator;

/**
 * 科目排序帮助类
 * 
 *
 */
public class ScoreGapSubjectComparator implements Comparator {
	/**
	 * 按科目类型升序
	 */
	@Override
	public int compare(Object obj1, Object obj2) {
		return compareSubjectType((ScoreGapInfo) obj1, (ScoreGapInfo) obj2);
	}

	public int compareSubjectType(ScoreGapInfo sn1, ScoreGapInfo sn2) {
		// Ordinals 2 and 5 give -3, so the first item sorts earlier.
		return sn1.getSubjectType().ordinal() - sn2.getSubjectType().ordinal();
	}
}
