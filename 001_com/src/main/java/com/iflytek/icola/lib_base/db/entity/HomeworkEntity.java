package com.iflytek.icola.lib_base.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 作业提交记录：每个用户每份作业一行，submit_status 为提交状态
 */
@Entity
public class HomeworkEntity {

    @Id(autoincrement = true)
    public Long id;

    public String homeworkId;

    public String uid;

    public String params;

    public int type;

    public int submit_status;

    public long submit_time;

    @Generated
    public HomeworkEntity(Long id, String homeworkId, String uid, String params, int type, int submit_status, long submit_time) {
        this.id = id;
        this.homeworkId = homeworkId;
        this.uid = uid;
        this.params = params;
        this.type = type;
        this.submit_status = submit_status;
        this.submit_time = submit_time;
    }

    @Generated
    public HomeworkEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHomeworkId() {
        return this.homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getParams() {
        return this.params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubmit_status() {
        return this.submit_status;
    }

    public void setSubmit_status(int submit_status) {
        this.submit_status = submit_status;
    }

    public long getSubmit_time() {
        return this.submit_time;
    }

    public void setSubmit_time(long submit_time) {
        this.submit_time = submit_time;
    }

}
