/*
 * Orders subjects by the declaration order of their SubjectType: ALL first, then CHINESE, MATH,
 * ENGLISH and onward.
 */
package com.iflytek.elpmobile.study.entities;

import java.util.Comparator;

public class SubjectsComparator implements Comparator<SSubjectInfor>{

    @Override
    public int compare(SSubjectInfor subject1, SSubjectInfor subject2) {

        return subject1.getSubjectType().ordinal()-subject2.getSubjectType().ordinal();
    }

}
