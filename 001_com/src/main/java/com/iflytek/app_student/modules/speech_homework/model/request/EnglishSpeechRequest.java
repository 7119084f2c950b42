package com.iflytek.app_student.modules.speech_homework.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * Asks for the content of one speech homework (stuapp/getHomeworkDetail): the card screen passes the token, the
 * homework id and the student homework id, in this order (the presenter names them stuId, schoolCode, taskId).
 */
public class EnglishSpeechRequest extends BaseRequest {

    private String token;
    private String homeWorkId;
    private String stuHwId;

    public EnglishSpeechRequest(String token, String homeWorkId, String stuHwId) {
        this.token = token;
        this.homeWorkId = homeWorkId;
        this.stuHwId = stuHwId;
    }
}
