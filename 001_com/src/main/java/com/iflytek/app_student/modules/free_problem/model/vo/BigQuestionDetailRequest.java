/*
 * Holds a token and two id strings for a request; the constructor is the only place in this class
 * that sets them, and no getters are exposed.
 */
package com.iflytek.app_student.modules.free_problem.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class BigQuestionDetailRequest extends BaseRequest {

    private String token;

    private String homeWorkId;


    private String stuHwId;



    public BigQuestionDetailRequest(String token, String homeWorkId, String stuHwId) {
        this.token = token;
        this.homeWorkId = homeWorkId;
        this.stuHwId = stuHwId;
    }
}
