/*
 * Plain holder carried with a homework submission request and passed back to the view callbacks.
 */
package com.iflytek.newclass.app_student.plugin.upload.tag;

import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;

import java.util.List;

/**
 * 向服务器发起请求时的标记
 */
public class HomeworkSubmitTag {
    public String user_id;//老师userId
    public String homework_id;//作业id
    public int code;    //作业提交返回的code
    public String msg;
    public List<UploadEntity> mUploadEntities;//提交时刻的多模内容

    /**
     * Only the two ids are set here; code, msg and mUploadEntities stay at their defaults until
     * assigned.
     */
    public HomeworkSubmitTag(String homework_id, String user_id) {
        this.homework_id = homework_id;
        this.user_id = user_id;
    }
}
