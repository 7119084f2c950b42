/*
 * Sorts exams newest first by examCreateDateTime, taking the sign of the difference so each result
 * is -1, 0 or 1.
 */
package com.iflytek.elpmobile.study.entities;

import java.util.Comparator;

public class TSubjectsComparator implements Comparator<TSubjectInfor>{

    @Override
    public int compare(TSubjectInfor subject1, TSubjectInfor subject2) {

        return Long.signum(subject2.getExamCreateDateTime()-subject1.getExamCreateDateTime());
    }

}
