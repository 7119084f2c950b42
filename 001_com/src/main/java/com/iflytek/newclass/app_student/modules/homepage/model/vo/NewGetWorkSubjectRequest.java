/*
 * Carries a single token string set once in the constructor; no getter or setter exposes it.
 */
package com.iflytek.newclass.app_student.modules.homepage.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class NewGetWorkSubjectRequest extends BaseRequest {
    private String token;

    public NewGetWorkSubjectRequest(String token) {
        this.token = token;
    }
}
