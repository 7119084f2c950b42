/*
 * Enumerates the relations between the current user and another student, each carrying an action
 * label; notFriend and applyFriend share the same label.
 */
package com.iflytek.elpmobile.paper.guess.bean;

/**
 * 用户与目标用户之间的关系
 */
public enum StudentRelationType {
    notFriend("申请互看成绩"),
    friend("我的好友"),
    applyFriend("申请互看成绩"),
    appliedFriend("申请与我互看成绩");

    private String operStr = "";

    StudentRelationType(String str) {
        operStr = str;
    }

    public String getOperString() {
        return operStr;
    }

    /**
     * A null name makes Enum.valueOf throw NullPointerException and an unknown one
     * IllegalArgumentException; both are caught, so the result is notFriend.
     */
    public static StudentRelationType getUserRelationType(String name) {
        StudentRelationType type = null;
        try {
            type = Enum.valueOf(StudentRelationType.class, name);
        } catch (Exception e) {
        }
        if (type == null) {
            type = StudentRelationType.notFriend;
        }
        return type;
    }

    /**
     * Example: 3 gives appliedFriend, while -1 or 4 gives notFriend.
     */
    public static StudentRelationType mapIntToValue(final int value) {
        for (StudentRelationType type : StudentRelationType.values()) {
            if (value == type.ordinal()) {
                return type;
            }
        }
        return StudentRelationType.notFriend;
    }
}
