/*
 * Bean describing one activity by id and name, with its current tag, description text, a list of
 * courses and a list of GradeInfo entries. Every field is a plain getter/setter pair with no
 * validation or defaults, so unset strings and lists read back as null.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

public class TrolleyActivityInfo {
    private String id;
    private String currentActivityTag;
    private String name;
    private String currentDesc;
    /**
     * Course entries tied to this activity; null until set, so callers must guard before
     * iterating.
     */
    private List<SpecialCourseInfo> courseDTOs;
    private List<GradeInfo> courseGrades;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCurrentActivityTag() {
        return currentActivityTag;
    }

    public void setCurrentActivityTag(String currentActivityTag) {
        this.currentActivityTag = currentActivityTag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrentDesc() {
        return currentDesc;
    }

    public void setCurrentDesc(String currentDesc) {
        this.currentDesc = currentDesc;
    }

    public List<SpecialCourseInfo> getCourseDTOs() {
        return courseDTOs;
    }

    public void setCourseDTOs(List<SpecialCourseInfo> courseDTOs) {
        this.courseDTOs = courseDTOs;
    }

    public List<GradeInfo> getCourseGrades() {
        return courseGrades;
    }

    public void setCourseGrades(List<GradeInfo> courseGrades) {
        this.courseGrades = courseGrades;
    }
}
