/*
 * Holds a single integer query state through a getter and setter; it defaults to 0.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

public class AllSubjectExamQueryBaseModel {

    private int queryState;

    public int getQueryState() {
        return queryState;
    }

    public void setQueryState(int queryState) {
        this.queryState = queryState;
    }
}
