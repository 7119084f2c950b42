package com.iflytek.icola.lib_base.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 班级批阅列表
 */
@Entity
public class CorrectStudentEntity implements Parcelable {

    @Id(autoincrement = false)
    public String stu_id;

    // 学生名称
    public String stu_name;

    // 学生作业是否提交
    public int is_commit;

    // 学生作业批阅状态
    public int correct_status;

    // 学生作业总分
    public double stu_score;

    // 学生作业ID
    public String stu_hw_id;

    @Transient
    // 学生作业是否使用
    public boolean isCurr;

    @Generated(hash = 1445604819)
    public CorrectStudentEntity(String stu_id, String stu_name, int is_commit,
            int correct_status, double stu_score, String stu_hw_id) {
        this.stu_id = stu_id;
        this.stu_name = stu_name;
        this.is_commit = is_commit;
        this.correct_status = correct_status;
        this.stu_score = stu_score;
        this.stu_hw_id = stu_hw_id;
    }

    @Generated(hash = 1181641532)
    public CorrectStudentEntity() {
    }

    protected CorrectStudentEntity(Parcel in) {
        stu_id = in.readString();
        stu_name = in.readString();
        is_commit = in.readInt();
        correct_status = in.readInt();
        stu_score = in.readDouble();
        stu_hw_id = in.readString();
    }

    public String getStu_id() {
        return this.stu_id;
    }

    public void setStu_id(String stu_id) {
        this.stu_id = stu_id;
    }

    public String getStu_name() {
        return this.stu_name;
    }

    public void setStu_name(String stu_name) {
        this.stu_name = stu_name;
    }

    public int getIs_commit() {
        return this.is_commit;
    }

    public void setIs_commit(int is_commit) {
        this.is_commit = is_commit;
    }

    public int getCorrect_status() {
        return this.correct_status;
    }

    public void setCorrect_status(int correct_status) {
        this.correct_status = correct_status;
    }

    public double getStu_score() {
        return this.stu_score;
    }

    public void setStu_score(double stu_score) {
        this.stu_score = stu_score;
    }

    public String getStu_hw_id() {
        return this.stu_hw_id;
    }

    public void setStu_hw_id(String stu_hw_id) {
        this.stu_hw_id = stu_hw_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(stu_id);
        parcel.writeString(stu_name);
        parcel.writeInt(is_commit);
        parcel.writeInt(correct_status);
        parcel.writeDouble(stu_score);
        parcel.writeString(stu_hw_id);
    }

    public static final Creator<CorrectStudentEntity> CREATOR = new Creator<CorrectStudentEntity>() {
        @Override
        public CorrectStudentEntity createFromParcel(Parcel in) {
            return new CorrectStudentEntity(in);
        }

        @Override
        public CorrectStudentEntity[] newArray(int size) {
            return new CorrectStudentEntity[size];
        }
    };
}
