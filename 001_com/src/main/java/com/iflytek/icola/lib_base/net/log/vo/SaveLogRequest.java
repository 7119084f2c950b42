/*
 * Carries the tag and message that SaveLogPresenter and AliYunUploadWorker send through
 * LogService.saveLog via getParams.
 */
package com.iflytek.icola.lib_base.net.log.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class SaveLogRequest extends BaseRequest {
    private String tag;
    private String message;

    public SaveLogRequest(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }
}
