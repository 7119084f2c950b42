package com.iflytek.elpmobile.study.errorbook.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 错题本下载项: one error book file the student asked the server to build.
 * status: -1 failed, 0 being built, 1 ready (downloadUrl set).
 */
public class ErrorBookItemInfo implements Serializable, Parcelable {

    private long id;
    private String title;
    private String subjectCode;
    private String subjectName;
    private String downloadUrl;
    private long createTime;
    private int status;
    /** 列表编辑时是否选中(本地状态) */
    private boolean isSelect;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public ErrorBookItemInfo() {
    }

    /**
     * One file on the server: the same id is the same item, whichever answer it came in (the list page matches the
     * download checker's items against its own with indexOf).
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ErrorBookItemInfo && ((ErrorBookItemInfo) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    private ErrorBookItemInfo(Parcel in) {
        id = in.readLong();
        title = in.readString();
        subjectCode = in.readString();
        subjectName = in.readString();
        downloadUrl = in.readString();
        createTime = in.readLong();
        status = in.readInt();
        isSelect = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(subjectCode);
        dest.writeString(subjectName);
        dest.writeString(downloadUrl);
        dest.writeLong(createTime);
        dest.writeInt(status);
        dest.writeInt(isSelect ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ErrorBookItemInfo> CREATOR = new Creator<ErrorBookItemInfo>() {
        @Override
        public ErrorBookItemInfo createFromParcel(Parcel in) {
            return new ErrorBookItemInfo(in);
        }

        @Override
        public ErrorBookItemInfo[] newArray(int size) {
            return new ErrorBookItemInfo[size];
        }
    };
}
