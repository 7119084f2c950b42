package com.iflytek.elpmobile.smartlearning.grade;

import java.util.ArrayList;

public class GradeInfo {
    private ArrayList<IndexGroup> indexGroups;

    public ArrayList<IndexGroup> getIndexGroups() {
        return indexGroups;
    }

    public void setIndexGroups(ArrayList<IndexGroup> arg0) {
        this.indexGroups = arg0;
    }
}
