package com.iflytek.xrx.module_user_manager.teacher.model;

import java.util.List;

/**
 * 某学段某学科下的教材版本；selected 表示其中已有选中的版本
 */
public class SubjectPressModel {

    private String phaseCode;
    private String phaseName;
    private String subjectCode;
    private String subjectName;
    private boolean selected;
    private List<PressModel> pressModels;

    public void setPhaseCode(String phaseCode) {
        this.phaseCode = phaseCode;
    }

    public void setPhaseName(String phaseName) {
        this.phaseName = phaseName;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<PressModel> getPressModels() {
        return pressModels;
    }

    public void setPressModels(List<PressModel> pressModels) {
        this.pressModels = pressModels;
    }

    public static class PressModel {

        private String pressCode;
        private String pressName;
        private boolean selected;

        public PressModel(String pressCode, String pressName, boolean selected) {
            this.pressCode = pressCode;
            this.pressName = pressName;
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
