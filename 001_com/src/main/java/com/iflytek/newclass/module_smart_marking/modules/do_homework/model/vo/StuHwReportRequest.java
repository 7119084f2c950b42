/*
 * Request that carries a text together with the student homework id and homework id it belongs to.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class StuHwReportRequest extends BaseRequest {
    private String shwId;
    private String hwId;
    private String text;

    public StuHwReportRequest(String text, String shwId, String hwId) {
        this.text = text;
        this.shwId = shwId;
        this.hwId = hwId;
    }
}
