/*
 * Request body for a knowledge map report, naming one student homework by stuHwId along with the
 * token.
 */
package com.iflytek.newclass.app_student.modules.knowledge_map.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class KnowledgeMapReportRequest extends BaseRequest {

    private String token;
    private String stuHwId;

    /**
     * Both arguments are Strings, so passing them in the wrong order still compiles.
     */
    public KnowledgeMapReportRequest(String token, String stuHwId) {
        this.token = token;
        this.stuHwId = stuHwId;
    }
}
