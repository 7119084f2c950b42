package com.iflytek.elpmobile.pocket.ui.model;

/**
 * 我的课程列表里的一行：课程（id、名称、开课和结课时间），标题行只用名称
 */
public class Course {
    private String id;
    private String name;
    private long beginTime;
    private long endTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
