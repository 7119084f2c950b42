/*
 * Serializable score board holder that pairs a single detail entry (mine) with a list of top
 * detail entries, both set and read through plain accessors with no checks.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class StudentScoreBoardInfo implements Serializable {

    private StudentScoreBoardDetailInfo mine;
    private List<StudentScoreBoardDetailInfo> top;

    public StudentScoreBoardDetailInfo getMine() {
        return mine;
    }

    public void setMine(StudentScoreBoardDetailInfo mine) {
        this.mine = mine;
    }

    public List<StudentScoreBoardDetailInfo> getTop() {
        return top;
    }

    public void setTop(List<StudentScoreBoardDetailInfo> top) {
        this.top = top;
    }
}
