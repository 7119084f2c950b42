/*
 * A request that carries the user token, given once in the constructor, on top of BaseRequest.
 */
package com.iflytek.newclass.app_student.modules.wrong_book.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class WrongBookSubjectRequest extends BaseRequest {
    private  String token;

    public WrongBookSubjectRequest(String token) {
        this.token = token;
    }
}
