/*
 * Request for a student's answering data on one homework, carrying token, homework id, student
 * homework id and class id, all assigned once in the constructor with no setters.
 */
package com.iflytek.app_student.modules.homepage.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class LoadStudentAnsweringQuestionsRequest extends BaseRequest {
    private String token;
    private String homeworkId;
    private String stuHwId;
    private String classId;

    public LoadStudentAnsweringQuestionsRequest(String token, String homeworkId, String stuHwId, String classId) {
        this.token = token;
        this.homeworkId = homeworkId;
        this.stuHwId = stuHwId;
        this.classId = classId;
    }

}
