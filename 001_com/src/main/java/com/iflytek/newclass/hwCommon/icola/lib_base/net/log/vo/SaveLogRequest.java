/*
 * Request holding a tag and a message; SaveLogPresenter sends its getParams map, inherited from
 * BaseRequest, as form fields.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net.log.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class SaveLogRequest extends BaseRequest {
    private String tag;

    private String message;

    public SaveLogRequest(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }
}
