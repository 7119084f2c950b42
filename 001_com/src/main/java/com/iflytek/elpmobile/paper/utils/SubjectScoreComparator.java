package com.iflytek.elpmobile.paper.utils;

import com.iflytek.elpmobile.paper.grade.http.bean.SSubjectInfor;

import java.util.Comparator;

/**
 * Orders subjects by score, highest first.
 */
public class SubjectScoreComparator implements Comparator<SSubjectInfor> {

    @Override
    public int compare(SSubjectInfor lhs, SSubjectInfor rhs) {
        return Float.compare(rhs.getScore(), lhs.getScore());
    }
}
