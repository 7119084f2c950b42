package com.iflytek.elpmobile.paper.utils;

import com.iflytek.elpmobile.paper.grade.http.bean.SSubjectInfor;

import java.util.Comparator;

/**
 * Puts the student's best subject (by code) first and keeps the others in their order.
 */
public class HighestSubjectComparator implements Comparator<SSubjectInfor> {

    private final String highestSubject;

    public HighestSubjectComparator(String highestSubject) {
        this.highestSubject = highestSubject;
    }

    private boolean isHighest(SSubjectInfor subject) {
        return highestSubject != null && highestSubject.equals(subject.getSubjectCode());
    }

    @Override
    public int compare(SSubjectInfor lhs, SSubjectInfor rhs) {
        boolean left = isHighest(lhs);
        boolean right = isHighest(rhs);
        if (left == right) {
            return 0;
        }
        return left ? -1 : 1;
    }
}
