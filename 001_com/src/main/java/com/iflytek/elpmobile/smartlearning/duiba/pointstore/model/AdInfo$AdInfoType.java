/*
 * Ad type codes: each constant carries a string code from getType, which for VOUCHER is "VOUC",
 * not its name.
 */
package com.iflytek.elpmobile.smartlearning.duiba.pointstore.model;

public enum AdInfo$AdInfoType {
    TeacherDay("TeacherDay"),
    TEA("TEA"),
    TEACHERDAY("TEACHERDAY"),
    VOUCHER("VOUC");

    private String type;

    AdInfo$AdInfoType(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }
}
