/*
 * Request whose only field is the public token passed to the constructor.
 */
package com.iflytek.newclass.app_student.plugin.upload.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class UploadTypeRequest extends BaseRequest {
    public String token;

    public UploadTypeRequest(String token) {
        this.token = token;
    }
}
