package com.iflytek.elpmobile.smartlearning.grade;

import java.util.ArrayList;

public class GradeInfo {
    public ArrayList<IndexGroup> getIndexGroups() {
        return null;
    }

    public void setIndexGroups(ArrayList<IndexGroup> arg0) {
    }
}
