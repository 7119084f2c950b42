/*
 * Counter bean holding a course count and a homework count as ints, both zero until set; the
 * setters accept any value, including negatives.
 */
package com.iflytek.elpmobile.pocket.ui.model;

/**
 * 课程与作业统计信息
 */
public class UserCountData {

    private int courseCount;
    private int homeworkCount;

    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public int getHomeworkCount() {
        return homeworkCount;
    }

    public void setHomeworkCount(int homeworkCount) {
        this.homeworkCount = homeworkCount;
    }
}
