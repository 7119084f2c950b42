/*
 * Request object with a single private token set once by its constructor.
 */
package com.iflytek.app_student.modules.homepage.vo.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class KnowLedgeMapDetailRequest extends BaseRequest {

    private String token;

    public KnowLedgeMapDetailRequest(String token) {
        this.token = token;
    }
}
