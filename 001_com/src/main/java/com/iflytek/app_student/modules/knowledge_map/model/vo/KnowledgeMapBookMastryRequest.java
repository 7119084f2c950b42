/*
 * Request object carrying a token, book code, press code and subject code, which the constructor
 * stores as given without checks. All four parameters are Strings, so the compiler cannot catch
 * arguments passed in the wrong order.
 */
package com.iflytek.app_student.modules.knowledge_map.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class KnowledgeMapBookMastryRequest extends BaseRequest {

    /**
     * token
     */
    private String token;
    /**
     * bookCode
     */
    private String bookCode;
    /**
     * pressCode
     */
    private String pressCode;

    private String subjectCode;



    public KnowledgeMapBookMastryRequest(String token, String bookCode, String pressCode, String subjectCode) {
        this.token = token;
        this.bookCode = bookCode;
        this.pressCode = pressCode;
        this.subjectCode = subjectCode;
    }
}
