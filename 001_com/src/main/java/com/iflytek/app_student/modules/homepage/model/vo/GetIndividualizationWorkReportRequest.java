/*
 * Request for a personalized homework report, carrying token, student homework id and homework id,
 * set in the constructor with no setters.
 */
package com.iflytek.app_student.modules.homepage.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetIndividualizationWorkReportRequest extends BaseRequest {
    private String token;
    private String stuHwId;
    private String hwId;

    public GetIndividualizationWorkReportRequest(String token, String stuHwId, String hwId) {
        this.token = token;
        this.stuHwId = stuHwId;
        this.hwId = hwId;
    }
}
