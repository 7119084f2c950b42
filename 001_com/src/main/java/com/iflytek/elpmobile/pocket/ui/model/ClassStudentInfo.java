/*
 * Holds class membership data for the current student and exposes it only through getters. It has
 * no setters, so outside this class the values can only be read; any field never filled keeps
 * false, 0 or null.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

/**
 * 学员信息
 */
public class ClassStudentInfo {
    /**
     * 是否是小班课，true为小班课
     */
    private boolean isSmallClass;
    /**
     * 班级信息
     */
    private ClassInfo classInfo;
    /**
     * 最新数据时间
     */
    private long dataTime;
    /**
     * userId
     */
    private List<String> userIds;
    /**
     * userId 绑定关系
     */
    private List<String> bindUserIds;
    /**
     * 是否显示新
     */
    private boolean isNew;

    public boolean isSmallClass() {
        return isSmallClass;
    }

    public boolean isNew(){
        return isNew;
    }

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    public long getDataTime() {
        return dataTime;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object's data.
     */
    public List<String> getUserIds() {
        return userIds;
    }

    public List<String> getBindUserIds() {
        return bindUserIds;
    }

    /**
     * Only carries a class code, and it is read-only as well.
     */
    public static class ClassInfo{

        private String classCode;

        public String getClassCode() {
            return classCode;
        }
    }
}
