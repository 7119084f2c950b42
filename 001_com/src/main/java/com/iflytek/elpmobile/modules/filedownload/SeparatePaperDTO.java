package com.iflytek.elpmobile.modules.filedownload;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A downloaded separate (single) paper: the entity of its download table (FileDownloadDbHelper
 * maps the declared fields to columns and skips CREATOR and isSelect) and Parcelable, because the
 * download lists are handed to their fragments in arguments.
 */
public class SeparatePaperDTO implements Parcelable {

    public String codeInfo;
    public String forSortTime;
    public String id;
    public String name;
    public String nameInfo;
    public String paperId;
    /** Chosen in the list's edit mode; not stored. */
    private boolean isSelect;
    public String tag;
    public String timeStamp;
    public String url;
    public String userId;

    public SeparatePaperDTO() {
    }

    protected SeparatePaperDTO(Parcel in) {
        codeInfo = in.readString();
        forSortTime = in.readString();
        id = in.readString();
        name = in.readString();
        nameInfo = in.readString();
        paperId = in.readString();
        isSelect = in.readByte() != 0;
        tag = in.readString();
        timeStamp = in.readString();
        url = in.readString();
        userId = in.readString();
    }

    public static final Creator<SeparatePaperDTO> CREATOR = new Creator<SeparatePaperDTO>() {
        @Override
        public SeparatePaperDTO createFromParcel(Parcel in) {
            return new SeparatePaperDTO(in);
        }

        @Override
        public SeparatePaperDTO[] newArray(int size) {
            return new SeparatePaperDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codeInfo);
        dest.writeString(forSortTime);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(nameInfo);
        dest.writeString(paperId);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeString(tag);
        dest.writeString(timeStamp);
        dest.writeString(url);
        dest.writeString(userId);
    }

    public String getCodeInfo() {
        return codeInfo;
    }

    public String getForSortTime() {
        return forSortTime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameInfo() {
        return nameInfo;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getTag() {
        return tag;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCodeInfo(String arg0) {
        this.codeInfo = arg0;
    }

    public void setForSortTime(String arg0) {
        this.forSortTime = arg0;
    }

    public void setId(String arg0) {
        this.id = arg0;
    }

    public void setName(String arg0) {
        this.name = arg0;
    }

    public void setNameInfo(String arg0) {
        this.nameInfo = arg0;
    }

    public void setPaperId(Object arg0) {
        this.paperId = arg0 == null ? null : arg0.toString();
    }

    public void setPaperId(String arg0) {
        this.paperId = arg0;
    }

    public void setSelect(boolean arg0) {
        this.isSelect = arg0;
    }

    public void setTag(String arg0) {
        this.tag = arg0;
    }

    public void setTimeStamp(String arg0) {
        this.timeStamp = arg0;
    }

    public void setUrl(String arg0) {
        this.url = arg0;
    }

    public void setUserId(String arg0) {
        this.userId = arg0;
    }
}
