package com.iflytek.app_student.widget.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作业中的一个文档资源及其下载状态
 */
public class DocModel implements Parcelable {

    /** 下载中 */
    public static final int STATUS_DOWNLOADING = 1;
    /** 刚下载完成（播放完成动画后转为已下载） */
    public static final int STATUS_JUST_DOWNLOADED = 4;
    /** 已下载 */
    public static final int STATUS_DOWNLOADED = 3;

    public String resourceId;
    public String name;
    public String url;
    public String suffix;
    /** 文档类型，6 为不支持的文件 */
    public int type;
    /** 字节数 */
    public long size;
    /** 本地文件路径 */
    public String localFileUrl;
    public int status;
    /** 下载进度 0-100 */
    public int progress;

    public DocModel() {
    }

    protected DocModel(Parcel in) {
        resourceId = in.readString();
        name = in.readString();
        url = in.readString();
        suffix = in.readString();
        type = in.readInt();
        size = in.readLong();
        localFileUrl = in.readString();
        status = in.readInt();
        progress = in.readInt();
    }

    public static final Creator<DocModel> CREATOR = new Creator<DocModel>() {
        @Override
        public DocModel createFromParcel(Parcel in) {
            return new DocModel(in);
        }

        @Override
        public DocModel[] newArray(int size) {
            return new DocModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resourceId);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(suffix);
        dest.writeInt(type);
        dest.writeLong(size);
        dest.writeString(localFileUrl);
        dest.writeInt(status);
        dest.writeInt(progress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isDownloading() {
        return status == STATUS_DOWNLOADING;
    }

    public boolean isJustDownloaded() {
        return status == STATUS_JUST_DOWNLOADED;
    }

    public boolean isDownloaded() {
        return status == STATUS_DOWNLOADED;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public int getProgress() {
        return progress;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
