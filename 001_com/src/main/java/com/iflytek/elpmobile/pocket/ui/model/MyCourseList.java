/*
 * Groups the learner's class lists into in-progress, today and finished courses, each list typed
 * separately.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

/** 获取我的课堂的数据 */
public class MyCourseList {

    /**
     * These fields are public as well as wrapped by accessors, so callers can bypass the setters.
     * Each list stays null until assigned.
     */
    public List<DoingCourse> doingCourses; // 在学课程列表
    public List<TodayCourse> todayCourses; // 今日课程列表
    public List<DoneCourse> doneCourses;

    public void setTodayCourses(List<TodayCourse> todayCourses) {
        this.todayCourses = todayCourses;
    }

    public List<TodayCourse> getTodayCourses() {
        return todayCourses;
    }

    public void setDoingCourses(List<DoingCourse> doingCourses) {
        this.doingCourses = doingCourses;
    }

    public List<DoingCourse> getDoingCourses() {
        return doingCourses;
    }

    public void setDoneCourses(List<DoneCourse> doneCourses) {
        this.doneCourses = doneCourses;
    }

    public List<DoneCourse> getDoneCourses() {
        return doneCourses;
    }

}
