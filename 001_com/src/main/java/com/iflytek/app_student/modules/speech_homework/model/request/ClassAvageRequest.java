package com.iflytek.app_student.modules.speech_homework.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class ClassAvageRequest extends BaseRequest {

    private String gradeCode;
    private String unitCode;
    private String subjectCode;
    private String taskId;

    public ClassAvageRequest(String gradeCode, String unitCode, String subjectCode, String taskId) {
        this.gradeCode = gradeCode;
        this.unitCode = unitCode;
        this.subjectCode = subjectCode;
        this.taskId = taskId;
    }
}
