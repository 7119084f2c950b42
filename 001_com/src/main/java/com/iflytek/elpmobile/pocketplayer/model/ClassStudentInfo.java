/*
 * Holds data on joining a class: a small-class flag, a new flag, the class code, a sync timestamp,
 * and two id lists. It can give those ids as a merged list or as a set that also includes the
 * current user and teacher.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 加入班级和班级学生信息
 */
public class ClassStudentInfo {

    public boolean isSmallClass() {
        return isSmallClass;
    }

    private boolean isSmallClass;
    private boolean isNew;
    public boolean isNew() {
        return isNew;
    }

    private ClassInfo classInfo;

    private long dataTime;//数据同步时间戳

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    public long getDataTime() {
        return dataTime;
    }

    private List<String> userIds;
    private List<String> bindUserIds;//绑定的设备

    /**
     * Returns a new list with userIds first and then bindUserIds, keeping duplicates. If both
     * fields are null, the list is empty, and changes to it never touch the fields.
     */
    public List<String> getUserIds() {
        List<String> list=new ArrayList<>();
        if (userIds != null) {
            list.addAll(userIds);
        }
        if (bindUserIds != null) {
            list.addAll(bindUserIds);
        }
        return list;
    }

    public List<String> getBindUserIds() {
        // Returns the field itself, which may be null.
        return bindUserIds;
    }

    /**
     * 获取userIds Set
     */
    public Set<String> getUserIdsSet() {
        List<String> userIdsList = getUserIds();
        // The HashSet drops ids that appear in both lists. The current user id and teacher id from
        // KDKTManager are then added even when the lists are empty.
        Set<String> userIdSet = new HashSet<>(userIdsList);
        userIdSet.add(KDKTManager.getInstance().userId);
        userIdSet.add(KDKTManager.getInstance().teacherId);
        return userIdSet;
    }

    public static class ClassInfo {
        private String classCode;

        public String getClassCode() {
            return classCode;
        }
    }

}
