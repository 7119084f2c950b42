/*
 * Gson-built payload for the popular-course home module, holding banner and link strings, an
 * optional title and description, course lists and pictures. The view shows itself only when
 * pictures or courses is non-empty. courseFormatInfos is passed to the course adapter alongside
 * courses, and the crowd ids feed click logging.
 */
package com.iflytek.elpmobile.pocket.ui.view.homeview.pocketpopular;

import com.iflytek.elpmobile.pocket.ui.model.HomeCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 口袋首页精品好课交互实体对象
 */
public class PocketPopularInfo implements Serializable{

    public boolean freeForZeroCourse = false;
    public String banner;
    public String bannerUrl;
    public String moreUrl;
    public String moduleName;
    public String content;
    public List<SpecialCourseInfo> courses;
    public List<CourseFormatInfo> courseFormatInfos;
    public String source;
    public List<HomeCourseInfo.Picture> pictures;
    public String bannerCrowId;
    public String containerConfigCrowId;

    public static class CourseFormatInfo implements Serializable {

        public String courseId;
        public String courseName;
        public String courseDate;
        public String courseDay;
        public String courseTime;
        public String playTag;
        public int buyCount;
        public int lessonCount;
        public int maxNumber;
    }

}
