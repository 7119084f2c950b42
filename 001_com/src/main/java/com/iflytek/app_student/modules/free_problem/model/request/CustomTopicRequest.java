/*
 * Holds the same three string fields as CorrectHomeworkDetailRequest, assigned once by the
 * constructor, with no getters or setters of its own.
 */
package com.iflytek.app_student.modules.free_problem.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class CustomTopicRequest extends BaseRequest {
    private String token;
    private String homeWorkId;
    private String stuHwId;

    public CustomTopicRequest(String token,String homeWorkId,String stuHwId){
        this.token = token;
        this.homeWorkId = homeWorkId;
        this.stuHwId = stuHwId;
    }

}
