/*
 * Event wrapping an UploadEntity; the constructor stores the reference, so receivers share the
 * sender's entity object.
 */
package com.iflytek.newclass.app_student.plugin.upload.event;

import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;

/**
 * 转换进度事件
 */

public class ConvertProgressEvent {

    public UploadEntity mUploadEntity;

    public ConvertProgressEvent(UploadEntity mUploadEntity) {
        this.mUploadEntity = mUploadEntity;
    }
}
