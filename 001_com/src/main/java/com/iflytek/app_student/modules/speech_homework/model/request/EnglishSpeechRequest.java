package com.iflytek.app_student.modules.speech_homework.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class EnglishSpeechRequest extends BaseRequest {

    private String stuId;
    private String schoolCode;
    private String taskId;

    public EnglishSpeechRequest(String stuId, String schoolCode, String taskId) {
        this.stuId = stuId;
        this.schoolCode = schoolCode;
        this.taskId = taskId;
    }
}
