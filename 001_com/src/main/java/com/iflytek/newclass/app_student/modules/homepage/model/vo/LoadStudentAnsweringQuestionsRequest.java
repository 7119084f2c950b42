/*
 * Holds the token, homework id, student homework id and class id for a request. The constructor
 * sets all four in that argument order, and there are no getters.
 */
package com.iflytek.newclass.app_student.modules.homepage.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class LoadStudentAnsweringQuestionsRequest extends BaseRequest {

    private String token;
    private String homeworkId;
    private String stuHwId;
    private String classId;

    public LoadStudentAnsweringQuestionsRequest(String token,String homeworkId,String stuHwId,String classId)
    {
        this.token = token;
        this.homeworkId = homeworkId;
        this.stuHwId = stuHwId;
        this.classId = classId;
    }

}
