package com.iflytek.elpmobile.smartlearning.grade;

import java.util.ArrayList;

/** The indicators of one subject in a grade result (Gson fields). */
public class SubjectGroup {

    private ArrayList<GradeItem> items;

    public ArrayList<GradeItem> getItems() {
        return items;
    }
}
