/*
 * Three ad type labels, each carrying a string equal to its constant name.
 */
package com.iflytek.elpmobile.smartlearning.pointstore.view.slidebanner;

public enum AdInfo$AdInfoType {
    TeacherDay("TeacherDay"),
    TEA("TEA"),
    TEACHERDAY("TEACHERDAY");

    private String type;

    private AdInfo$AdInfoType(String s) {
        type = s;
    }

    public final String getType() {
        return type;
    }
}
