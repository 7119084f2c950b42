/*
 * Request whose only field is a token, set once by the constructor, with no getter.
 */
package com.iflytek.newclass.app_student.modules.study_situation.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class StudentBookListRequest extends BaseRequest{

    private String token;
    public StudentBookListRequest(String token) {
        this.token = token;
    }
}
