/*
 * Request for the message list whose only field is the constructor's token.
 */
package com.iflytek.app_student.modules.homepage.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetMessageListRequest extends BaseRequest {
    public GetMessageListRequest(String token) {
        this.token = token;
    }

    private String token;
}
