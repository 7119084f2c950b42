/*
 * Holds a student's id, name, commit and correction status codes, score and homework id, plus an
 * isCurr flag, and implements Parcelable so instances can be passed through Android Parcels.
 * writeToParcel and the Parcel constructor must handle the same six fields in the same order, or
 * values would be read into the wrong fields.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CorrectStudentEntity implements Parcelable {

    public String stu_id;
    public String stu_name;
    public int is_commit;
    public int correct_status;
    public double stu_score;
    public String stu_hw_id;
    /**
     * Not written to the parcel and not mapped by CorrectStudentEntityDao, so it is false on every
     * instance rebuilt from a parcel or loaded from the database.
     */
    public boolean isCurr;

    /**
     * Takes its arguments in the order CorrectStudentEntityDao.readEntity passes them; isCurr is
     * left false.
     */
    public CorrectStudentEntity(String stu_id, String stu_name, int is_commit, int correct_status, double stu_score, String stu_hw_id) {
        this.stu_id = stu_id;
        this.stu_name = stu_name;
        this.is_commit = is_commit;
        this.correct_status = correct_status;
        this.stu_score = stu_score;
        this.stu_hw_id = stu_hw_id;
    }

    public CorrectStudentEntity() {
    }

    public String getStu_id() {
        return stu_id;
    }

    public void setStu_id(String stu_id) {
        this.stu_id = stu_id;
    }

    public String getStu_name() {
        return stu_name;
    }

    public void setStu_name(String stu_name) {
        this.stu_name = stu_name;
    }

    public int getIs_commit() {
        return is_commit;
    }

    public void setIs_commit(int is_commit) {
        this.is_commit = is_commit;
    }

    public int getCorrect_status() {
        return correct_status;
    }

    public void setCorrect_status(int correct_status) {
        this.correct_status = correct_status;
    }

    public double getStu_score() {
        return stu_score;
    }

    public void setStu_score(double stu_score) {
        this.stu_score = stu_score;
    }

    public String getStu_hw_id() {
        return stu_hw_id;
    }

    public void setStu_hw_id(String stu_hw_id) {
        this.stu_hw_id = stu_hw_id;
    }

    /**
     * Reads in exactly the order writeToParcel writes: string, string, int, int, double, string.
     */
    protected CorrectStudentEntity(Parcel in) {
        stu_id = in.readString();
        stu_name = in.readString();
        is_commit = in.readInt();
        correct_status = in.readInt();
        stu_score = in.readDouble();
        stu_hw_id = in.readString();
    }

    /**
     * Parcelable requires this static field for unmarshalling; it delegates to the Parcel
     * constructor.
     */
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

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stu_id);
        dest.writeString(stu_name);
        dest.writeInt(is_commit);
        dest.writeInt(correct_status);
        dest.writeDouble(stu_score);
        dest.writeString(stu_hw_id);
    }
}
