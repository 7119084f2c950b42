/*
 * Page data for a subject's courses, holding two course lists, a pager object and a list of
 * titles; every getter returns the stored reference, and unset fields read back as null.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

/**
 * 学科课程分页数据
 */

public class SubjectCourseData {

    private List<SpecialCourseInfo> categoriesCourseList;
    private SpecialCourseData coursePager;
    private List<HomeTitle> titles;
    private List<SpecialCourseInfo> list;


    public List<SpecialCourseInfo> getCategoriesCourseList() {
        return categoriesCourseList;
    }

    public void setCategoriesCourseList(List<SpecialCourseInfo> categoriesCourseList) {
        this.categoriesCourseList = categoriesCourseList;
    }

    public SpecialCourseData getCoursePager() {
        return coursePager;
    }

    public void setCoursePager(SpecialCourseData coursePager) {
        this.coursePager = coursePager;
    }

    public List<HomeTitle> getTitles() {
        return titles;
    }

    public void setTitles(List<HomeTitle> titles) {
        this.titles = titles;
    }

    /**
     * Returns the field named list. It has no setter, so it can only be filled by means other than
     * these accessors and is null until then.
     */
    public List<SpecialCourseInfo> getSchoolCourseList() {
        return list;
    }
}
