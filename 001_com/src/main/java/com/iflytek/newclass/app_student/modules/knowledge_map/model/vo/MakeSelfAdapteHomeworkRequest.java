/*
 * Request body asking for a self-adapting homework built from the chosen chapters of one book,
 * press and subject.
 */
package com.iflytek.newclass.app_student.modules.knowledge_map.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class MakeSelfAdapteHomeworkRequest extends BaseRequest {

    private String token;
    private String subjectCode;
    /**
     * Sent as one String, so several chapters have to be packed into it by the caller.
     */
    private String chapters;
    private String bookCode;
    private String pressCode;

    /**
     * All five arguments are Strings, so a wrong order, for example bookCode and pressCode,
     * compiles and only fails at the server.
     */
    public MakeSelfAdapteHomeworkRequest(String token, String subjectCode, String chapters, String bookCode, String pressCode) {
        this.token = token;
        this.subjectCode = subjectCode;
        this.chapters = chapters;
        this.bookCode = bookCode;
        this.pressCode = pressCode;
    }
}
