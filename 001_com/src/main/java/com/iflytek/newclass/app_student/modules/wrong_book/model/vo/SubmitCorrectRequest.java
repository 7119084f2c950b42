/*
 * A request holding the error question id, error cause, text content and image content. All four
 * are set only through the constructor, and no accessors are declared in this class.
 */
package com.iflytek.newclass.app_student.modules.wrong_book.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class SubmitCorrectRequest extends BaseRequest {
    private String errorquestionid;
    private String errorCause;                 //错误原因
    private String textcontent;                    //文本内容
    private String imgcontent;                  //图片


    public SubmitCorrectRequest(String errorquestionid, String errorCause, String textcontent, String imgcontent) {
        this.errorquestionid = errorquestionid;
        this.errorCause = errorCause;
        this.textcontent = textcontent;
        this.imgcontent = imgcontent;
    }
}
