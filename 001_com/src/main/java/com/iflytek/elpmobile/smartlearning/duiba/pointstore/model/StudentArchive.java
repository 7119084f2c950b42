/*
 * Profile data for one student: code, name, school, coin, experience, score and VIP status. parse
 * copies each field from a JSONObject, using opt getters, so missing keys take their default
 * values. A null object gives a null archive.
 */
package com.iflytek.elpmobile.smartlearning.duiba.pointstore.model;

import org.json.JSONObject;

/**
 * 学生档案信息
 */
public class StudentArchive {
    private String code;
    private int coin;
    private int exp;
    private String id;
    /**
     * Read from the JSON key "isVIP", not "isVip".
     */
    private boolean isVip;
    /**
     * Read from the JSON key "isValid".
     */
    private boolean isValid;
    private String name;
    private String schoolName;
    private int score;
    /**
     * Read as a long from "vipEndTime". It stays 0 when the key is missing.
     */
    private long vipEndTime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean isValid) {
        this.isValid = isValid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    /**
     * Returns null only for a null object or if a setter step throws. Otherwise missing keys leave
     * empty strings, 0 or false in the archive.
     */
    public static StudentArchive parse(JSONObject archiveObj) {
        StudentArchive archive = null;

        if (null != archiveObj) {
            archive = new StudentArchive();
            try {
                archive.setCode(archiveObj.optString("code"));
                archive.setCoin(archiveObj.optInt("coin"));
                archive.setExp(archiveObj.optInt("exp"));
                archive.setId(archiveObj.optString("id"));
                archive.setName(archiveObj.optString("name"));
                archive.setSchoolName(archiveObj.optString("schoolName"));
                archive.setScore(archiveObj.optInt("score"));
                archive.setValid(archiveObj.optBoolean("isValid"));
                archive.setVip(archiveObj.optBoolean("isVIP"));
                // optLong also accepts a numeric string or a double, so a value like 1.9 becomes
                // 1.
                archive.setVipEndTime(archiveObj.optLong("vipEndTime"));
            } catch (Exception e) {
                archive = null;
            }
        }
        return archive;
    }
}
