/*
 * Holds one locally cached answer resource for a graded question: its remote path, local path,
 * owning student, homework and question ids, upload and modify flags, type, name, order and media
 * duration. Instances travel between Android components as Parcelables. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order, and both encode the nullable id
 * with a presence byte. Plain getters and setters expose every field alongside the public fields.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 批改答案资源 本地缓存
 */
public class CorrectAnswerRes implements Parcelable {

    /**
     * 主键
     */
    public Long id;

    /**
     * 资源远程地址
     */
    public String resource_path;

    /**
     * 资源本地地址
     */
    public String local_path;

    /**
     * 学生id
     */
    public String stu_id;

    /**
     * 学生作业id
     */
    public String stu_hw_id;

    /**
     * 题目id
     */
    public String q_id;

    /**
     * true 上传成功（默认true）
     */
    public boolean is_upload = true;

    /**
     * 是否修改
     */
    public boolean is_modify;

    /**
     * 资源类型
     */
    public int resource_type;

    /**
     * 资源id (批改)
     */
    public String resource_id;

    /**
     * 名称
     */
    public String resource_name;

    /**
     * 序号
     */
    public String sort_order;

    /**
     * 音频或视频时长
     */
    public int time;

    /**
     * Leaves every field at its default, so is_upload starts as true and id stays null.
     */
    public CorrectAnswerRes() {
    }

    /**
     * Rebuilds an instance from a Parcel by reading fields in exactly the order writeToParcel
     * wrote them. Any change to one method's order or field set must be mirrored in the other, or
     * every later field is read from the wrong bytes. The first byte is a presence flag: 0 means
     * id was null and no long follows.
     */
    protected CorrectAnswerRes(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        resource_path = in.readString();
        local_path = in.readString();
        stu_id = in.readString();
        stu_hw_id = in.readString();
        q_id = in.readString();
        // Booleans arrive as single bytes, and any nonzero byte counts as true.
        is_upload = in.readByte() != 0;
        is_modify = in.readByte() != 0;
        resource_type = in.readInt();
        resource_id = in.readString();
        resource_name = in.readString();
        sort_order = in.readString();
        time = in.readInt();
    }

    /**
     * Sets every field from its arguments, including is_upload, so the field's default of true
     * applies only when the no-arg constructor is used.
     */
    public CorrectAnswerRes(Long id, String resource_path, String local_path,
                            String stu_id, String stu_hw_id, String q_id,
                            boolean is_upload, boolean is_modify, int resource_type,
                            String resource_id, String resource_name,
                            String sort_order, int time) {
        this.id = id;
        this.resource_path = resource_path;
        this.local_path = local_path;
        this.stu_id = stu_id;
        this.stu_hw_id = stu_hw_id;
        this.q_id = q_id;
        this.is_upload = is_upload;
        this.is_modify = is_modify;
        this.resource_type = resource_type;
        this.resource_id = resource_id;
        this.resource_name = resource_name;
        this.sort_order = sort_order;
        this.time = time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(resource_path);
        dest.writeString(local_path);
        dest.writeString(stu_id);
        dest.writeString(stu_hw_id);
        dest.writeString(q_id);
        // Each boolean is written as one byte, 1 for true and 0 for false, matching the nonzero
        // test on read.
        dest.writeByte((byte) (is_upload ? 1 : 0));
        dest.writeByte((byte) (is_modify ? 1 : 0));
        dest.writeInt(resource_type);
        dest.writeString(resource_id);
        dest.writeString(resource_name);
        dest.writeString(sort_order);
        dest.writeInt(time);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the class writes no file descriptors into the parcel.
        return 0;
    }

    /**
     * Required by Parcelable: Android uses this to recreate instances, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<CorrectAnswerRes> CREATOR = new Creator<CorrectAnswerRes>() {
        @Override
        public CorrectAnswerRes createFromParcel(Parcel in) {
            return new CorrectAnswerRes(in);
        }

        @Override
        public CorrectAnswerRes[] newArray(int size) {
            return new CorrectAnswerRes[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getResource_path() {
        return resource_path;
    }

    public void setResource_path(String resource_path) {
        this.resource_path = resource_path;
    }

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public String getStu_id() {
        return stu_id;
    }

    public void setStu_id(String stu_id) {
        this.stu_id = stu_id;
    }

    public String getStu_hw_id() {
        return stu_hw_id;
    }

    public void setStu_hw_id(String stu_hw_id) {
        this.stu_hw_id = stu_hw_id;
    }

    public String getQ_id() {
        return q_id;
    }

    public void setQ_id(String q_id) {
        this.q_id = q_id;
    }

    /**
     * Boolean getters use the get prefix instead of is, so the accessor name follows the field
     * name.
     */
    public boolean getIs_upload() {
        return is_upload;
    }

    public void setIs_upload(boolean is_upload) {
        this.is_upload = is_upload;
    }

    public boolean getIs_modify() {
        return is_modify;
    }

    public void setIs_modify(boolean is_modify) {
        this.is_modify = is_modify;
    }

    public int getResource_type() {
        return resource_type;
    }

    public void setResource_type(int resource_type) {
        this.resource_type = resource_type;
    }

    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public String getResource_name() {
        return resource_name;
    }

    public void setResource_name(String resource_name) {
        this.resource_name = resource_name;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
