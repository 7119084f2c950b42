package com.iflytek.icola.lib_base.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 批阅学生作业详情
 */
@Entity
public class CorrectEntity implements Parcelable {

    // id
    @Id(autoincrement = true)
    public Long id;

    // 学生UID
    public String uid;

    // 提交状态
    public int submit_status=0;

    //穿透token
    public String token;

    //作业id
    public String homework_id;

    // 学生作业ID
    public String stu_homework_id;

    // 学生作业详情（json格式）
    public String params;

    public CorrectEntity() {
    }

    @Generated(hash = 563917159)
    public CorrectEntity(Long id, String uid, int submit_status, String token,
            String homework_id, String stu_homework_id, String params) {
        this.id = id;
        this.uid = uid;
        this.submit_status = submit_status;
        this.token = token;
        this.homework_id = homework_id;
        this.stu_homework_id = stu_homework_id;
        this.params = params;
    }

    protected CorrectEntity(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        uid = in.readString();
        submit_status = in.readInt();
        token = in.readString();
        homework_id = in.readString();
        stu_homework_id = in.readString();
        params = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(uid);
        dest.writeInt(submit_status);
        dest.writeString(token);
        dest.writeString(homework_id);
        dest.writeString(stu_homework_id);
        dest.writeString(params);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CorrectEntity> CREATOR = new Creator<CorrectEntity>() {
        @Override
        public CorrectEntity createFromParcel(Parcel in) {
            return new CorrectEntity(in);
        }

        @Override
        public CorrectEntity[] newArray(int size) {
            return new CorrectEntity[size];
        }
    };

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getSubmit_status() {
        return this.submit_status;
    }

    public void setSubmit_status(int submit_status) {
        this.submit_status = submit_status;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHomework_id() {
        return this.homework_id;
    }

    public void setHomework_id(String homework_id) {
        this.homework_id = homework_id;
    }

    public String getStu_homework_id() {
        return this.stu_homework_id;
    }

    public void setStu_homework_id(String stu_homework_id) {
        this.stu_homework_id = stu_homework_id;
    }

    public String getParams() {
        return this.params;
    }

    public void setParams(String params) {
        this.params = params;
    }

}
