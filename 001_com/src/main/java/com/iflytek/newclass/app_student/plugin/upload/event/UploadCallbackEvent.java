/*
 * Event that wraps one UploadEntity, assigned in the constructor, and gives a readable toString;
 * the field is public, so holders can replace the entity after construction.
 */
package com.iflytek.newclass.app_student.plugin.upload.event;

import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;

/**
 * @Package: com.iflytek.newclass.app_student.plugin.upload.event
 * @ClassName: UploadCallbackEvent
 * @Description: 上传回调事件
 */
public class UploadCallbackEvent {
    public UploadCallbackEvent(UploadEntity mUploadEntity){
        this.mUploadEntity=mUploadEntity;
    }
    public UploadEntity mUploadEntity;

    /**
     * Calls mUploadEntity.toString() directly, so the entity must be non-null; output looks like
     * UploadCallbackEvent{mUploadEntity=...}.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder=new StringBuilder();
        stringBuilder.append("UploadCallbackEvent{");
        stringBuilder.append("mUploadEntity=").append(mUploadEntity.toString());
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
