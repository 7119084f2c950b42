/*
 * Carries only a token, set once by the constructor and never exposed by accessors.
 */
package com.iflytek.app_student.modules.study_situation.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class StudentBookListRequest extends BaseRequest {

    private String token;

    public StudentBookListRequest(String token) {
        this.token = token;
    }
}
