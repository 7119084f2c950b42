package com.iflytek.newclass.app_student.modules.speech_homework.model.request;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

/**
 * Asks for the class average of one speech homework, to compare the student's scores with.
 */
public class ClassAverageRequest extends BaseRequest {
    private String token;
    private String homeWorkId;
    private String stuHwId;
    private String classId;

    public ClassAverageRequest(String token, String homeWorkId, String stuHwId, String classId) {
        this.token = token;
        this.homeWorkId = homeWorkId;
        this.stuHwId = stuHwId;
        this.classId = classId;
    }
}
