/*
 * Request holding a token and the homework resource list already encoded as one string; both are
 * set only through the constructor.
 */
package com.iflytek.newclass.app_student.plugin.upload.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class SaveHomeResourceRequest extends BaseRequest {

    private String token;
    private String hwResModelList;

    public SaveHomeResourceRequest(String token, String hwResModelList) {
        this.token = token;
        this.hwResModelList = hwResModelList;
    }
}
