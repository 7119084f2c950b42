/*
 * Request carrying the original-image resource list as one string, plus its homework and student
 * homework ids, all fixed at construction.
 */
package com.iflytek.newclass.app_student.plugin.upload.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class SaveOriginImageRequest extends BaseRequest {
    private String hwResModelList;
    private String hwId;
    private String stuHwId;

    public SaveOriginImageRequest(String hwResModelList, String hwId, String stuHwId) {
        this.hwResModelList = hwResModelList;
        this.hwId = hwId;
        this.stuHwId = stuHwId;
    }
}
