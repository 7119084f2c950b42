/*
 * Holds the grade, subject and course type filter options as three lists of FilterEntity.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object works only if the list objects and every FilterEntity in them
 * are serializable too.
 */
public class FilterData implements Serializable{
    private List<FilterEntity> grade;
    private List<FilterEntity> subject;
    private List<FilterEntity> courseType;

    public List<FilterEntity> getGrade() {
        return grade;
    }

    public void setGrade(List<FilterEntity> grade) {
        this.grade = grade;
    }

    public List<FilterEntity> getSubject() {
        return subject;
    }

    public void setSubject(List<FilterEntity> subject) {
        this.subject = subject;
    }

    public List<FilterEntity> getCourseType() {
        return courseType;
    }

    public void setCourseType(List<FilterEntity> courseType) {
        this.courseType = courseType;
    }
}
