/*
 * Carries a token, homework id and student homework id, set once in the constructor, on top of
 * BaseRequest; it adds no accessors.
 */
package com.iflytek.app_student.modules.free_problem.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class CorrectHomeworkDetailRequest extends BaseRequest {
    private String token;
    private String homeWorkId;
    private String stuHwId;

    public CorrectHomeworkDetailRequest(String token, String homeWorkId, String stuHwId){
        this.token = token;
        this.homeWorkId = homeWorkId;
        this.stuHwId = stuHwId;
    }
}
