/*
 * Request payload for submitting a correction: the error question id, the chosen error cause, and
 * the text and image content, each stored as the constructor receives it, with no checks.
 */
package com.iflytek.app_student.modules.wrong_book.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class SubmitCorrectRequest extends BaseRequest {
    private String errorquestionid;
    private String errorCause;
    private String textcontent;
    private String imgcontent;

    public SubmitCorrectRequest(String errorquestionid, String errorCause,
                                String textcontent, String imgcontent){
        this.errorquestionid = errorquestionid;
        this.errorCause = errorCause;
        this.textcontent = textcontent;
        this.imgcontent = imgcontent;
    }

}
