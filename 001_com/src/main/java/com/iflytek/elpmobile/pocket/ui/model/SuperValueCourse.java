/*
 * Serializable bean pairing a copywriting string with an ArrayList of courses; the setters store
 * the given references as-is, so callers share the list with this object.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SuperValueCourse implements Serializable {
    private String copywriting;
    private ArrayList<SpecialCourseInfo> courseList;

    public String getCopywriting() {
        return copywriting;
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }

    public ArrayList<SpecialCourseInfo> getCourseList() {
        return courseList;
    }

    public void setCourseList(ArrayList<SpecialCourseInfo> courseList) {
        this.courseList = courseList;
    }
}
