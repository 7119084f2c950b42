package com.iflytek.elpmobile.framework.entities.user;

import java.io.Serializable;

/** The class a student is in (parsed with Gson from the user info). */
public class ClassInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String classCode;
    private String gradeCode;
    private String schoolId;
    private String phase;
    private String phaseName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassCode() {
        return classCode;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public String getPhaseName() {
        return phaseName;
    }

    public void setPhaseName(String phaseName) {
        this.phaseName = phaseName;
    }
}
