package com.iflytek.elpmobile.smartlearning.ui.exam.data;

import java.util.ArrayList;

/**
 * The score trend of a report: the scores of the student's latest exams (a subject's scores, or the ranks of
 * the whole exam) and the remark shown under the line.
 */
public class ExamRankHistory extends com.iflytek.elpmobile.smartlearning.ui.exam.model.ExamRankHistory {

    /** The whole exam's history of ranks, drawn as the trend. */
    public void setHistory(ArrayList<Integer> history) {
        scores = history;
    }

    /** The whole exam's remark on the trend. */
    public void setComment(String comment) {
        title = comment;
    }

    /** A subject's scores, drawn as the trend. */
    public void setScores(ArrayList<Integer> scores) {
        this.scores = scores;
    }

    /** A subject's remark on the trend. */
    public void setSummary(String summary) {
        title = summary;
    }
}
