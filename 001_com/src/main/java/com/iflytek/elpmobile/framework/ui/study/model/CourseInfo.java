package com.iflytek.elpmobile.framework.ui.study.model;

import java.io.Serializable;

import java.util.ArrayList;

/** A section of a knowledge map and its sub sections (parsed with Gson). */
public class CourseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private ArrayList<CourseInfo> courses;

    public String getName() {
        return name;
    }

    public ArrayList<CourseInfo> getCourses() {
        return courses;
    }
}
