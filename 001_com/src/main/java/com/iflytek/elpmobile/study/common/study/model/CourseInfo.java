package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A unit of a book chapter; its courses are the sub sections listed under it.
 */
public class CourseInfo implements Serializable {

    private String name;
    private ArrayList<CourseInfo> courses;

    public String getName() {
        return name;
    }

    public ArrayList<CourseInfo> getCourses() {
        return courses;
    }
}
