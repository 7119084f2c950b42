/*
 * Holds the token, homework id and student homework id given at construction, in a request object
 * built on the shared base request type.
 */
package com.iflytek.app_student.modules.free_problem.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 描述：查看答题卡
 */
public class GetReviseAnswerCardRequest extends BaseRequest {

    private String token;
    private String homeWorkId;
    private String stuHwId;

    public GetReviseAnswerCardRequest(String token, String homeWorkId, String stuHwId) {
        this.token = token;
        this.homeWorkId = homeWorkId;
        this.stuHwId = stuHwId;
    }

}
