package com.iflytek.elpmobile.smartlearning.grade;

/** One indicator of a subject's grade detail (Gson fields): its name, score, full score and order. */
public class GradeItem {

    private String index;
    private String score;
    private String fullScore;
    private String sortKey;

    public String getIndex() {
        return index;
    }

    public String getScore() {
        return score;
    }

    public String getFullScore() {
        return fullScore;
    }

    public String getSortKey() {
        return sortKey;
    }
}
