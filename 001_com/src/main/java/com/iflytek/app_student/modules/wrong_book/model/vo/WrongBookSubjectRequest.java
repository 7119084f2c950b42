/*
 * Request payload holding a token, set once through the constructor and never changed.
 */
package com.iflytek.app_student.modules.wrong_book.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class WrongBookSubjectRequest extends BaseRequest {
    private String token;
    public WrongBookSubjectRequest(String token){
        this.token = token;
    }
}
