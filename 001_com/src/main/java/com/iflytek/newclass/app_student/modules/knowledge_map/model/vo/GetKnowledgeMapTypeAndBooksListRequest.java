/*
 * Request body for fetching knowledge map types and their textbooks; it carries only the token.
 */
package com.iflytek.newclass.app_student.modules.knowledge_map.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

/**
 * 获取知识图谱类型和对应教材列表
 */
public class GetKnowledgeMapTypeAndBooksListRequest extends BaseRequest{

    /**
     * It is set only by the constructor and has no accessor.
     */
    private String token;

    public GetKnowledgeMapTypeAndBooksListRequest(String token) {
        this.token = token;
    }
}
