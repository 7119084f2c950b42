/*
 * Holds a string of resource models plus homework and student homework ids, all fixed in the
 * constructor; no accessors are defined.
 */
package com.iflytek.icola.lib_base.net.upload.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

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
