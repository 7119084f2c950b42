package com.iflytek.elpmobile.smartlearning.model;

import java.util.List;

/** A school phase (primary, junior, senior) and its grades, as the grade picker lists them. */
public class SectionGradeInfo {

    /** A grade: its code and name, and whether it is the one chosen in the picker. */
    public static class GradeDataBean {
        private String gradeCode;
        private String gradeName;
        private boolean selected;

        public String getGradeCode() {
            return gradeCode;
        }

        public void setGradeCode(String gradeCode) {
            this.gradeCode = gradeCode;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    private String phaseCode;
    private String phaseName;
    private List<GradeDataBean> gradeData;

    public String getPhaseCode() {
        return phaseCode;
    }

    public String getPhaseName() {
        return phaseName;
    }

    public List<GradeDataBean> getGradeData() {
        return gradeData;
    }

    public void setGradeData(List<GradeDataBean> gradeData) {
        this.gradeData = gradeData;
    }
}
