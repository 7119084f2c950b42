/*
 * Builds a new UploadEntity by copying each upload parameter onto it and stamping the creation
 * time.
 */
package com.iflytek.newclass.app_student.plugin.upload;

import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;

class UploadFactory {

    public static UploadEntity createUploadEntity(String local_path, String token, int resourceType, int sortOrder, String schoolId, String userId,
                                                  String business_id, String question_id, int totalTime) {
        UploadEntity uploadEntity = new UploadEntity();
        uploadEntity.local_path = local_path;
        uploadEntity.sortOrder = sortOrder;
        uploadEntity.resourceType = resourceType;
        uploadEntity.token = token;
        uploadEntity.schoolId = schoolId;
        uploadEntity.userId = userId;
        uploadEntity.business_id =business_id;
        uploadEntity.question_id = question_id;
        // totalTime is stored as text; for example, 90 becomes "90".
        uploadEntity.totalTime = totalTime + "";
        // create_time is wall-clock milliseconds at build time. upload_status and the server
        // fields keep their defaults for a worker to fill in.
        uploadEntity.create_time = System.currentTimeMillis();
        return uploadEntity;
    }

}
