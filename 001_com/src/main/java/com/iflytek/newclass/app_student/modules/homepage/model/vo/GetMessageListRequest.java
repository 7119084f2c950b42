/*
 * Request that carries only a token, which is set once in the constructor.
 */
package com.iflytek.newclass.app_student.modules.homepage.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class GetMessageListRequest extends BaseRequest {
    private String token;

    public GetMessageListRequest(String token) {
        this.token = token;
    }


}
