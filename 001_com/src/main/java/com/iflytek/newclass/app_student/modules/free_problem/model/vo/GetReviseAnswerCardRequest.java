/*
 * Holds the token, the homework id and the student homework id for a request built on the base
 * request type; all three are set only through the constructor.
 */
package com.iflytek.newclass.app_student.modules.free_problem.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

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
