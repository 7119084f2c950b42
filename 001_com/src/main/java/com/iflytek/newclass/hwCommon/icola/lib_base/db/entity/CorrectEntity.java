/*
 * Holds one pending grading record for a student's homework: the account, a submit status, a
 * submit token, homework ids and the grading payload as a JSON string. CorrectEntityDao maps it to
 * one row of the CORRECT_ENTITY table and assigns the id after insert. The same fields can also
 * travel as a Parcelable. The Parcel constructor and writeToParcel share one field order.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 批改数据 对应 CorrectEntityDao
 */
public class CorrectEntity implements Parcelable {
    /**
     * Primary key; null until the row is inserted, after which
     * CorrectEntityDao.updateKeyAfterInsert sets it to the SQLite row id.
     */
    public Long id;

    /**
     * 账号
     */
    public String uid;

    /**
     * 批改提交状态
     */
    public int submit_status = 0;

    /**
     * 批改提交的token
     */
    public String token;

    /**
     * 作业id
     */
    public String homework_id;

    /**
     * 学生作业id
     */
    public String stu_homework_id;

    /**
     * 批改json
     */
    public String params;

    /**
     * Leaves submit_status at 0 and all references null.
     */
    public CorrectEntity() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them. A leading byte of 0 means id was
     * null and no long follows, so both methods must change together.
     */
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

    /**
     * Full constructor used by CorrectEntityDao.readEntity, with arguments in the table's column
     * order.
     */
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
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Parcelable factory Android uses to rebuild single instances and arrays from a Parcel.
     */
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
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getSubmit_status() {
        return submit_status;
    }

    public void setSubmit_status(int submit_status) {
        this.submit_status = submit_status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHomework_id() {
        return homework_id;
    }

    public void setHomework_id(String homework_id) {
        this.homework_id = homework_id;
    }

    public String getStu_homework_id() {
        return stu_homework_id;
    }

    public void setStu_homework_id(String stu_homework_id) {
        this.stu_homework_id = stu_homework_id;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
