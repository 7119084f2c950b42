/*
 * Request carrying one public token string, set at construction.
 */
package com.iflytek.icola.lib_base.net.upload.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class UploadTypeRequest extends BaseRequest {

    public String token;

    public UploadTypeRequest(String token){
        this.token = token;
    }

}
