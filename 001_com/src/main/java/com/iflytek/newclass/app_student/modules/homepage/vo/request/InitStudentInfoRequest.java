/*
 * Carries a single token string set once in the constructor; no getter or setter exposes it.
 */
package com.iflytek.newclass.app_student.modules.homepage.vo.request;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class InitStudentInfoRequest extends BaseRequest {
    private String token;

    public InitStudentInfoRequest(String token) {
        this.token = token;
    }
}
