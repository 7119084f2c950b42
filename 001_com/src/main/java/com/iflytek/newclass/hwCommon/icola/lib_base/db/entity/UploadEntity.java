/*
 * Carries one upload record: a local path, ids, two status codes, a token, resource data and
 * conversion details. The record can travel between Android components as a Parcelable. A Parcel
 * has no field names, so writeToParcel and the Parcel constructor must handle the 22 fields in
 * exactly the same order and with the same types. CREATOR is what Android calls to rebuild single
 * instances and arrays. The nullable Long id is written with a leading presence byte and the
 * boolean needConvert as one byte. All fields are public and are also reachable through plain
 * getters and setters.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadEntity implements Parcelable {

    /**
     * Android looks up this public static field by the name CREATOR to unparcel the type;
     * createFromParcel hands the parcel to the protected constructor.
     */
    public static final Creator<UploadEntity> CREATOR = new Creator<UploadEntity>() {
        @Override
        public UploadEntity createFromParcel(Parcel in) {
            return new UploadEntity(in);
        }

        @Override
        public UploadEntity[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new UploadEntity[size];
        }
    };
    /**
     * Boxed so it can be null; the parcel code adds a marker byte so that null survives the round
     * trip.
     */
    public Long id;

    public long create_time;

    public String local_path;

    public String business_id;

    public String question_id;

    /**
     * These stay 0 after the no-arg constructor; the full constructor and the Parcel constructor
     * both overwrite them.
     */
    public int upload_status = 0;

    public int server_status = 0;

    public String token;

    public String resourceId;

    public int resourceType;

    public String resourcePath;

    public int sortOrder;

    public String totalTime;

    public String convertStatus;

    public String convertStartTime;

    public String convertEndTime;

    public String thumbCount;

    public String convert_info;

    public String schoolId;

    public String userId;

    /**
     * Primitive, so it is false by default and goes into the parcel as a single byte.
     */
    public boolean needConvert;

    public String serverInfo;

    /**
     * Reads in exactly the order writeToParcel writes. A new field needs its read and its write at
     * the same position in both methods, or every later field gets the wrong bytes.
     */
    protected UploadEntity(Parcel in) {
        // Byte 0 means id was null and no long follows. Any other value means a long follows.
        // Reading the long unconditionally would consume create_time's bytes instead.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        create_time = in.readLong();
        local_path = in.readString();
        business_id = in.readString();
        question_id = in.readString();
        upload_status = in.readInt();
        server_status = in.readInt();
        token = in.readString();
        resourceId = in.readString();
        resourceType = in.readInt();
        resourcePath = in.readString();
        sortOrder = in.readInt();
        totalTime = in.readString();
        convertStatus = in.readString();
        convertStartTime = in.readString();
        convertEndTime = in.readString();
        thumbCount = in.readString();
        convert_info = in.readString();
        schoolId = in.readString();
        userId = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written by writeToParcel.
        needConvert = in.readByte() != 0;
        serverInfo = in.readString();
    }

    /**
     * Arguments follow field order. Many adjacent parameters share the type String, so swapped
     * arguments still compile and silently land in the wrong fields.
     */
    public UploadEntity(Long id, long create_time, String local_path, String business_id, String question_id, int upload_status, int server_status, String token, String resourceId, int resourceType, String resourcePath, int sortOrder, String totalTime, String convertStatus, String convertStartTime, String convertEndTime, String thumbCount, String convert_info, String schoolId, String userId, boolean needConvert, String serverInfo) {
        this.id = id;
        this.create_time = create_time;
        this.local_path = local_path;
        this.business_id = business_id;
        this.question_id = question_id;
        this.upload_status = upload_status;
        this.server_status = server_status;
        this.token = token;
        this.resourceId = resourceId;
        this.resourceType = resourceType;
        this.resourcePath = resourcePath;
        this.sortOrder = sortOrder;
        this.totalTime = totalTime;
        this.convertStatus = convertStatus;
        this.convertStartTime = convertStartTime;
        this.convertEndTime = convertEndTime;
        this.thumbCount = thumbCount;
        this.convert_info = convert_info;
        this.schoolId = schoolId;
        this.userId = userId;
        this.needConvert = needConvert;
        this.serverInfo = serverInfo;
    }

    /**
     * Leaves id and every String null, the numbers 0 and needConvert false.
     */
    public UploadEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, a null id writes byte 0 and then create_time directly. An id of 42 writes
        // byte 1, then 42 as a long, then create_time.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeLong(create_time);
        dest.writeString(local_path);
        dest.writeString(business_id);
        dest.writeString(question_id);
        dest.writeInt(upload_status);
        dest.writeInt(server_status);
        dest.writeString(token);
        dest.writeString(resourceId);
        dest.writeInt(resourceType);
        dest.writeString(resourcePath);
        dest.writeInt(sortOrder);
        dest.writeString(totalTime);
        dest.writeString(convertStatus);
        dest.writeString(convertStartTime);
        dest.writeString(convertEndTime);
        dest.writeString(thumbCount);
        dest.writeString(convert_info);
        dest.writeString(schoolId);
        dest.writeString(userId);
        // true is written as 1 and false as 0.
        dest.writeByte((byte) (needConvert ? 1 : 0));
        dest.writeString(serverInfo);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * May return null when no id has been set, so unboxing it into a long would throw.
     */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCreate_time() {
        return this.create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getLocal_path() {
        return this.local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public String getBusiness_id() {
        return this.business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getQuestion_id() {
        return this.question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public int getUpload_status() {
        return this.upload_status;
    }

    public void setUpload_status(int upload_status) {
        this.upload_status = upload_status;
    }

    public int getServer_status() {
        return this.server_status;
    }

    public void setServer_status(int server_status) {
        this.server_status = server_status;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getResourceId() {
        return this.resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceType() {
        return this.resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourcePath() {
        return this.resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getTotalTime() {
        return this.totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getConvertStatus() {
        return this.convertStatus;
    }

    public void setConvertStatus(String convertStatus) {
        this.convertStatus = convertStatus;
    }

    public String getConvertStartTime() {
        return this.convertStartTime;
    }

    public void setConvertStartTime(String convertStartTime) {
        this.convertStartTime = convertStartTime;
    }

    public String getConvertEndTime() {
        return this.convertEndTime;
    }

    public void setConvertEndTime(String convertEndTime) {
        this.convertEndTime = convertEndTime;
    }

    public String getThumbCount() {
        return this.thumbCount;
    }

    public void setThumbCount(String thumbCount) {
        this.thumbCount = thumbCount;
    }

    public String getConvert_info() {
        return this.convert_info;
    }

    public void setConvert_info(String convert_info) {
        this.convert_info = convert_info;
    }

    public String getSchoolId() {
        return this.schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean getNeedConvert() {
        return this.needConvert;
    }

    public void setNeedConvert(boolean needConvert) {
        this.needConvert = needConvert;
    }

    public String getServerInfo() {
        return this.serverInfo;
    }

    public void setServerInfo(String serverInfo) {
        this.serverInfo = serverInfo;
    }
}
