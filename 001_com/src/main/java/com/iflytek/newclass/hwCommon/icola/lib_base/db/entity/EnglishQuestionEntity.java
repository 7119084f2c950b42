/*
 * Holds one English question record (classification codes, section, modification time, question
 * id, type and the question content as JSON) and lets it travel between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel handle the eleven fields in one fixed
 * order. The eleven-argument constructor is the one the table's DAO uses to build an entity from a
 * cursor row.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EnglishQuestionEntity implements Parcelable {
    // uid
    public String uid;
    // 学段
    public String phaseCode;
    // 科目
    public String subjectCode;
    // 册别
    private String teachingMaterialCode;
    // 书本
    private String bookCode;
    // 章节index
    public String sectionCode;
    // 章节名字
    public String sectionName;
    // 题目修改时间戳
    public long modifyTime;
    // 题目索引id
    public String questionId;
    /**
     * Stored in the NOT NULL TYPE column, so it is a primitive int and stays 0 in an entity made
     * with the no-argument constructor.
     */
    public int type;
    // 题目内容json
    public String questionJson;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side, or
     * adding a field to only one of them, shifts every later value, so for example a long would be
     * read where a string was written.
     */
    protected EnglishQuestionEntity(Parcel in) {
        uid = in.readString();
        phaseCode = in.readString();
        subjectCode = in.readString();
        teachingMaterialCode = in.readString();
        bookCode = in.readString();
        sectionCode = in.readString();
        sectionName = in.readString();
        modifyTime = in.readLong();
        questionId = in.readString();
        type = in.readInt();
        questionJson = in.readString();
    }

    /**
     * Takes values in the table's column order, index 0 for uid through 10 for questionJson, which
     * is the order the DAO's readEntity passes them.
     */
    public EnglishQuestionEntity(String uid, String phaseCode, String subjectCode, String teachingMaterialCode, String bookCode, String sectionCode, String sectionName, long modifyTime, String questionId, int type, String questionJson) {
        this.uid = uid;
        this.phaseCode = phaseCode;
        this.subjectCode = subjectCode;
        this.teachingMaterialCode = teachingMaterialCode;
        this.bookCode = bookCode;
        this.sectionCode = sectionCode;
        this.sectionName = sectionName;
        this.modifyTime = modifyTime;
        this.questionId = questionId;
        this.type = type;
        this.questionJson = questionJson;
    }

    /**
     * Leaves every string null and modifyTime and type at 0 until setters fill them.
     */
    public EnglishQuestionEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format shared with the Parcel constructor: seven strings, a
        // long, a string, an int, then a string.
        dest.writeString(uid);
        dest.writeString(phaseCode);
        dest.writeString(subjectCode);
        dest.writeString(teachingMaterialCode);
        dest.writeString(bookCode);
        dest.writeString(sectionCode);
        dest.writeString(sectionName);
        dest.writeLong(modifyTime);
        dest.writeString(questionId);
        dest.writeInt(type);
        dest.writeString(questionJson);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android requires a static field with this name to rebuild entities from a Parcel;
     * createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<EnglishQuestionEntity> CREATOR = new Creator<EnglishQuestionEntity>() {
        @Override
        public EnglishQuestionEntity createFromParcel(Parcel in) {
            return new EnglishQuestionEntity(in);
        }

        @Override
        public EnglishQuestionEntity[] newArray(int size) {
            return new EnglishQuestionEntity[size];
        }
    };

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhaseCode() {
        return this.phaseCode;
    }

    public void setPhaseCode(String phaseCode) {
        this.phaseCode = phaseCode;
    }

    public String getSubjectCode() {
        return this.subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getTeachingMaterialCode() {
        return this.teachingMaterialCode;
    }

    public void setTeachingMaterialCode(String teachingMaterialCode) {
        this.teachingMaterialCode = teachingMaterialCode;
    }

    public String getBookCode() {
        return this.bookCode;
    }

    public void setBookCode(String bookCode) {
        this.bookCode = bookCode;
    }

    public String getSectionCode() {
        return this.sectionCode;
    }

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public String getSectionName() {
        return this.sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public long getModifyTime() {
        return this.modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getQuestionId() {
        return this.questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getQuestionJson() {
        return this.questionJson;
    }

    public void setQuestionJson(String questionJson) {
        this.questionJson = questionJson;
    }


}
