package com.iflytek.newclass.app_student.modules.do_homework.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

/**
 * Asks for the content of one homework of the student (questions, options, materials).
 */
public class HomeworkContentRequest extends BaseRequest {
    private String token;
    private String homeWorkId;
    private String stuHwId;

    public HomeworkContentRequest(String token, String homeWorkId, String stuHwId) {
        this.token = token;
        this.homeWorkId = homeWorkId;
        this.stuHwId = stuHwId;
    }
}
