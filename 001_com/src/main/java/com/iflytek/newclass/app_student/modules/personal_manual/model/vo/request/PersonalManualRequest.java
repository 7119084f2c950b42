/*
 * Bundles the four identifiers given to the constructor into a BaseRequest subclass; the fields
 * have no accessors and are set only here.
 */
package com.iflytek.newclass.app_student.modules.personal_manual.model.vo.request;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class PersonalManualRequest extends BaseRequest {

    private String token;
    private String stuHwId;
    private String hwId;
    private String classId;

    public PersonalManualRequest(String token, String stuHwId, String hwId, String classId) {
        this.token = token;
        this.stuHwId = stuHwId;
        this.hwId = hwId;
        this.classId = classId;
    }
}
