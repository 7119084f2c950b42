/*
 * Lists four practice kinds, each pairing a fixed value string with a short display label, and
 * finds a kind from its value string.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 习题推荐类型
 */
public enum PractiseType implements Serializable {
    SECRETPAPER("t17SecretPaper", "模考"),  // 密卷
    RECOMMEND("t18RecExercise", "冲刺"),    // 推荐习题
    FRONTPAGE("t21FrontPageExcercise", "刷题"),
    ANCHOR("t19AnchorExercise", "提分");

    private String value;

    private String describe;

    PractiseType(String value, String describe) {
        this.value = value;
        this.describe = describe;
    }

    /**
     * Walks the constants and compares values with an exact, case-sensitive equals. Null or empty
     * input returns null, and so does an unknown value. For example, "t18RecExercise" gives
     * RECOMMEND.
     */
    public static PractiseType getTypeByValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            for (PractiseType type : PractiseType.values()) {
                if (type.getValue().equals(value)) {
                    return type;
                }
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
