/*
 * Request object holding the session token given at construction; AuthorityPresenter builds one
 * and sends the result of its getParams() call.
 */
package com.iflytek.elpmobile.assignment.ui.study.hwcenter.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetAuthorityRequest extends BaseRequest{

    private String token;

    public GetAuthorityRequest(String token){
        this.token = token;
    }
}
