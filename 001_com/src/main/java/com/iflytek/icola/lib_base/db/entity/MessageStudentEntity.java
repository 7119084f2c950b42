package com.iflytek.icola.lib_base.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 学生消息
 */
@Entity
public class MessageStudentEntity {

    @Id(autoincrement = true)
    public Long id;

    public String userId;

    public String title;

    public String content;

    public String subjectName;

    public int hwType;

    public long messageSendTime;

    public boolean isViewed;

    @Generated
    public MessageStudentEntity(Long id, String userId, String title, String content, String subjectName, int hwType, long messageSendTime, boolean isViewed) {
        this.id = id;
        this.userId = userId;
        this.title = title;
        this.content = content;
        this.subjectName = subjectName;
        this.hwType = hwType;
        this.messageSendTime = messageSendTime;
        this.isViewed = isViewed;
    }

    @Generated
    public MessageStudentEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubjectName() {
        return this.subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getHwType() {
        return this.hwType;
    }

    public void setHwType(int hwType) {
        this.hwType = hwType;
    }

    public long getMessageSendTime() {
        return this.messageSendTime;
    }

    public void setMessageSendTime(long messageSendTime) {
        this.messageSendTime = messageSendTime;
    }

    public boolean getIsViewed() {
        return this.isViewed;
    }

    public void setIsViewed(boolean isViewed) {
        this.isViewed = isViewed;
    }

}
