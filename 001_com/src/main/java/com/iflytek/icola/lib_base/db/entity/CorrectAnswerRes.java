package com.iflytek.icola.lib_base.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 批阅作业图片等资源
 */
@Entity
public class CorrectAnswerRes implements Parcelable {
    //id
    @Id(autoincrement = true)
    public Long id;

    // 资源远程地址路径
    public String resource_path;

    // 资源本地地址路径
    public String local_path;

    // 学生id
    public String stu_id;

    // 学生作业id
    public String stu_hw_id;

    // 题目id
    public String q_id;

    // 是否上传
    public boolean is_upload=true;

    //是否有过修改
    public boolean is_modify;

    // 资源类型
    public int resource_type;

    // 资源id
    public String resource_id;

    // 资源名称
    public String resource_name;

    // 资源排序
    public String sort_order;

    public int time;

    public CorrectAnswerRes() {
    }

    @Generated(hash = 1051712711)
    public CorrectAnswerRes(Long id, String resource_path, String local_path,
            String stu_id, String stu_hw_id, String q_id, boolean is_upload,
            boolean is_modify, int resource_type, String resource_id,
            String resource_name, String sort_order, int time) {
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
        is_upload = in.readByte() != 0;
        is_modify = in.readByte() != 0;
        resource_type = in.readInt();
        resource_id = in.readString();
        resource_name = in.readString();
        sort_order = in.readString();
        time = in.readInt();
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
        return 0;
    }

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
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getResource_path() {
        return this.resource_path;
    }

    public void setResource_path(String resource_path) {
        this.resource_path = resource_path;
    }

    public String getLocal_path() {
        return this.local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public String getStu_id() {
        return this.stu_id;
    }

    public void setStu_id(String stu_id) {
        this.stu_id = stu_id;
    }

    public String getStu_hw_id() {
        return this.stu_hw_id;
    }

    public void setStu_hw_id(String stu_hw_id) {
        this.stu_hw_id = stu_hw_id;
    }

    public String getQ_id() {
        return this.q_id;
    }

    public void setQ_id(String q_id) {
        this.q_id = q_id;
    }

    public boolean getIs_upload() {
        return this.is_upload;
    }

    public void setIs_upload(boolean is_upload) {
        this.is_upload = is_upload;
    }

    public boolean getIs_modify() {
        return this.is_modify;
    }

    public void setIs_modify(boolean is_modify) {
        this.is_modify = is_modify;
    }

    public int getResource_type() {
        return this.resource_type;
    }

    public void setResource_type(int resource_type) {
        this.resource_type = resource_type;
    }

    public String getResource_id() {
        return this.resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public String getResource_name() {
        return this.resource_name;
    }

    public void setResource_name(String resource_name) {
        this.resource_name = resource_name;
    }

    public String getSort_order() {
        return this.sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public int getTime() {
        return this.time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
