package com.iflytek.app_student.modules.speech_homework.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * Asks for the class average of one speech homework (the card screen passes the token, the homework id, the
 * student homework id and the class id, in this order).
 */
public class ClassAvageRequest extends BaseRequest {

    private String token;
    private String homeWorkId;
    private String stuHwId;
    private String classId;

    public ClassAvageRequest(String token, String homeWorkId, String stuHwId, String classId) {
        this.token = token;
        this.homeWorkId = homeWorkId;
        this.stuHwId = stuHwId;
        this.classId = classId;
    }
}
