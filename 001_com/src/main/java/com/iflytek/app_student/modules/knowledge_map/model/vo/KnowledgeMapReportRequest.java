/*
 * Request object holding a token and a student homework id, both stored as given without checks.
 */
package com.iflytek.app_student.modules.knowledge_map.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class KnowledgeMapReportRequest extends BaseRequest {

    /**
     * token
     */
    private String token;
    /**
     * stuHwId
     */
    private String stuHwId;

    public KnowledgeMapReportRequest(String token, String stuHwId) {
        this.token = token;
        this.stuHwId = stuHwId;
    }
}
