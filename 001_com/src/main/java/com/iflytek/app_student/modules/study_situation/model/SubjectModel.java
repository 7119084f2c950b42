package com.iflytek.app_student.modules.study_situation.model;

import com.iflytek.newclass.hwCommon.icola.lib_base.views.SpinnerItemValue;

/**
 * 学科（可作为下拉框的一项）
 */
public class SubjectModel implements SpinnerItemValue {

    private String subjectCode;
    private String subjectName;

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    @Override
    public String getSpinnerItemCode() {
        return subjectCode;
    }

    @Override
    public String getSpinnerItemName() {
        return subjectName;
    }
}
