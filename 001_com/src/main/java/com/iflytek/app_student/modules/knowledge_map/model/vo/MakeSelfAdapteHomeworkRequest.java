/*
 * Request object carrying a token, subject code, chapters as one string, book code and press code,
 * which the constructor stores as given. All five parameters are Strings, so arguments swapped at
 * a call site still compile.
 */
package com.iflytek.app_student.modules.knowledge_map.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class MakeSelfAdapteHomeworkRequest extends BaseRequest {

    /**
     * token
     */
    private String token;

    private String subjectCode;

    private String chapters;

    private String bookCode;

    private String pressCode;


    public MakeSelfAdapteHomeworkRequest(String token, String subjectCode, String chapters, String bookCode, String pressCode) {
        this.token = token;
        this.subjectCode = subjectCode;
        this.chapters = chapters;
        this.bookCode = bookCode;
        this.pressCode = pressCode;
    }
}
