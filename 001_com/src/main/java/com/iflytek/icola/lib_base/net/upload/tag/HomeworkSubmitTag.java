/*
 * Ties a submit HTTP callback to its request. The constructor stores the student homework id in
 * homework_id and the student id in user_id, leaving code, msg and mUploadEntities unset.
 */
package com.iflytek.icola.lib_base.net.upload.tag;

import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;

import java.util.List;

/**
 * description  提交练习 http 回调中的后台请求单元
 */
public class HomeworkSubmitTag {

    public String user_id;
    public String homework_id;
    public int code;
    public String msg;
    public List<UploadEntity> mUploadEntities;

    public HomeworkSubmitTag(String stuHwId,String studentId){
        this.homework_id=stuHwId;
        this.user_id=studentId;
    }
}
