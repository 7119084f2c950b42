/*
 * Request object holding only a token, which the constructor stores as given, null included.
 */
package com.iflytek.app_student.modules.knowledge_map.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetKnowledgeMapTypeAndBooksListRequest extends BaseRequest {


    /**
     * token
     */
    private String token;

    public GetKnowledgeMapTypeAndBooksListRequest(String token) {
        this.token = token;

    }
}
