package com.iflytek.elpmobile.assignment.ui.study.model;

import java.util.Map;

/**
 * A school that runs vacation homework, as the school list request returns it: name, code and its task ids by branch type ("NORMAL", "LIKE" science, "WENKE" arts).
 */
public class VacationSchoolInfo {

    private String schoolName;
    private String schoolCode;
    private Map<String, String> taskTypes;

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public Map<String, String> getTaskTypes() {
        return taskTypes;
    }

    public void setTaskTypes(Map<String, String> taskTypes) {
        this.taskTypes = taskTypes;
    }

}
