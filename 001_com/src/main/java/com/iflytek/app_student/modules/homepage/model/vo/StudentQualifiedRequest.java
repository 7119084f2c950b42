/*
 * Request object carrying just a token, fixed at construction and never exposed by a getter.
 */
package com.iflytek.app_student.modules.homepage.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class StudentQualifiedRequest extends BaseRequest {
    private String token;

    public StudentQualifiedRequest(String token) {
        this.token = token;
    }
}
