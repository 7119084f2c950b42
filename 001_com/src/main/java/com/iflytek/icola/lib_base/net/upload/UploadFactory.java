package com.iflytek.icola.lib_base.net.upload;

import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;

/**
 * 创建待上传记录
 */
class UploadFactory {

    /**
     * @param extra 上传图片时为是否需要转换（needConvert），转换文档时为宽度；存入 totalTime
     */
    static UploadEntity createUploadEntity(String local_path, String token, int resourceType, int sortOrder, String schoolId,
                                           String userId, String business_id, String question_id, int extra) {
        UploadEntity uploadEntity = new UploadEntity();
        uploadEntity.local_path = local_path;
        uploadEntity.sortOrder = sortOrder;
        uploadEntity.resourceType = resourceType;
        uploadEntity.token = token;
        uploadEntity.schoolId = schoolId;
        uploadEntity.userId = userId;
        uploadEntity.business_id = business_id;
        uploadEntity.question_id = question_id;
        uploadEntity.totalTime = extra + "";
        uploadEntity.create_time = System.currentTimeMillis();
        return uploadEntity;
    }
}
