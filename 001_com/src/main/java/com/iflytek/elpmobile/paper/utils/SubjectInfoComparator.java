/*
 * Orders SingleSubjectExamInfo items by their SubjectType's position in the enum declaration.
 * parseSubjectScores uses it for non-VIP users and passes highestSubject as experienceCode, so
 * that subject sorts just after ALL.
 */
package com.iflytek.elpmobile.paper.utils;

import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;

import java.util.Comparator;

public class SubjectInfoComparator implements Comparator {

	private String experienceCode;
	
	@Override
	public int compare(Object lhs, Object rhs) {
		// Raw Comparator: an element that is not a SingleSubjectExamInfo throws
		// ClassCastException.
		return compareSubjectOrder((SingleSubjectExamInfo)lhs, (SingleSubjectExamInfo)rhs);
	}
	
	public SubjectInfoComparator(String pExperienceCode) {

		super();
		this.experienceCode = pExperienceCode;
	}
	
	/**
	 * For example, with experienceCode "02", a MATH item coded "02" gets ordinal 1 and an ENGLISH
	 * item gets 4, giving -3, so the math item comes first.
	 */
	public int compareSubjectOrder(SingleSubjectExamInfo obj1, SingleSubjectExamInfo obj2) {
		
		int subject1;
		int subject2;
		
		// getSubjectCode must not return null or equals throws; parsed subjects default to "", and
		// a null experienceCode simply never matches.
		if(obj1.getSubjectCode().equals(this.experienceCode)){
			subject1 = SubjectType.EXPRIENCE.ordinal();
		}else{
			subject1 = obj1.getSubjectType().ordinal();
		}
		if(obj2.getSubjectCode().equals(this.experienceCode)){
			subject2 = SubjectType.EXPRIENCE.ordinal();
		}else{
			subject2 = obj2.getSubjectType().ordinal();
		}
		return subject1 - subject2;
	}
}
