/*
 * Holds five string fields for one record, filled either all at once through the five-argument
 * constructor or one by one through the setters, with shwId serving as the table key in
 * SmartMarkEntityDao.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.db.entity;

public class SmartMarkEntity {

    /**
     * Key field: the DAO's hasKey reports false while this is null, and the table's NOT NULL key
     * column rejects an insert that leaves it null.
     */
    public String shwId;

    public String smartResultStr;

    public String hwId;

    public String classId;

    public String urlString;

    /**
     * The argument order matches the column order 0 to 4 that SmartMarkEntityDao.readEntity reads
     * from the cursor.
     */
    public SmartMarkEntity(String shwId, String smartResultStr, String hwId,
            String classId, String urlString) {
        this.shwId = shwId;
        this.smartResultStr = smartResultStr;
        this.hwId = hwId;
        this.classId = classId;
        this.urlString = urlString;
    }

    /**
     * Leaves every field null, so the DAO's in-place readEntity can fill the object afterwards.
     */
    public SmartMarkEntity() {
    }

    public String getShwId() {
        return shwId;
    }

    public void setShwId(String shwId) {
        this.shwId = shwId;
    }

    public String getSmartResultStr() {
        return smartResultStr;
    }

    public void setSmartResultStr(String smartResultStr) {
        this.smartResultStr = smartResultStr;
    }

    public String getHwId() {
        return hwId;
    }

    public void setHwId(String hwId) {
        this.hwId = hwId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getUrlString() {
        return urlString;
    }

    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }
}
