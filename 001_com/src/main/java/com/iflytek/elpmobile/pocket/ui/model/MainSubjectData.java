package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

public class MainSubjectData extends SubjectCourseData {
    private List<Banner> noticeBanners;
    private List<Banner> banners;
    private List<CourseFolders> courseFolders;

    public List<Banner> getNoticeBanners() {
        return noticeBanners;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public List<CourseFolders> getCourseFolders() {
        return courseFolders;
    }

}
