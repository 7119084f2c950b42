/*
 * Holds a list of recommended courses plus a nested pager with one list of courses and a count;
 * there are no setters, so unfilled fields keep their defaults of null lists and zero.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

/**
 * 超级学霸 历史课程列表
 */
public class SuperScholarHisCourse {

    private List<SpecialCourseInfo> recommends;
    private CoursePager coursePager;

    public List<SpecialCourseInfo> getRecommends() {
        return recommends;
    }


    public CoursePager getCoursePager() {
        return coursePager;
    }

    public static class CoursePager {

        private List<SpecialCourseInfo> list;
        /**
         * Reported alongside list rather than computed from list.size(); it stays 0 if never
         * filled.
         */
        private int totalCount;

        public List<SpecialCourseInfo> getList() {
            return list;
        }


        public int getTotalCount() {
            return totalCount;
        }
    }

}
