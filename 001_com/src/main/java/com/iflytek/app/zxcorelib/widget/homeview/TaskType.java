/*
 * Three task kinds, each with a string key and an int code, and two lookups that map a key or a
 * code back to its constant.
 */
package com.iflytek.app.zxcorelib.widget.homeview;

import android.text.TextUtils;

public enum  TaskType {
    INVITE_PARENT("invite_parent", 1),//邀请家长
    MARK("m_yjzx", 2),
    STUDY("m_ktjx", 3),;
    /**
     * This field holds the key, such as "m_yjzx"; the enum's own name() still returns the constant
     * name.
     */
    public String name;
    public int type;
    TaskType(String name, int type) {
        this.name = name;
        this.type = type;
    }
    public static TaskType getTaskType(String name) {
        // Any unmatched key, including null, returns this default; the int lookup does the same,
        // so getTaskType(7) gives INVITE_PARENT.
        TaskType taskType = INVITE_PARENT;
        if(TextUtils.equals(name, INVITE_PARENT.name)) {
            taskType = INVITE_PARENT;
        } else if(TextUtils.equals(name, MARK.name)) {
            taskType = MARK;
        } else if(TextUtils.equals(name, STUDY.name)) {
            taskType = STUDY;
        }

        return taskType;
    }

    public static TaskType getTaskType(int type) {
        TaskType taskType = INVITE_PARENT;
        if(type == INVITE_PARENT.type) {
            taskType = INVITE_PARENT;
        } else if(type == MARK.type) {
            taskType = MARK;
        } else if(type == STUDY.type) {
            taskType = STUDY;
        }

        return taskType;
    }
}
