/*
 * Request for one homework report, keyed by the hwId and stuHwId pair a SelfStudyItemModel
 * carries, plus a token. All three are set once in the constructor.
 */
package com.iflytek.newclass.app_student.modules.study_situation.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class SelfStudyReportRequest extends BaseRequest{

    private String token;
    private String hwId;
    private String stuHwId;

    public SelfStudyReportRequest(String token, String hwId, String stuHwId) {
        this.token = token;
        this.hwId = hwId;
        this.stuHwId = stuHwId;
    }
}
