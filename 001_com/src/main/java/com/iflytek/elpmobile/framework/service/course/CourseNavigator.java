package com.iflytek.elpmobile.framework.service.course;

// Written from its callers.
public class CourseNavigator {


    public void openCourse(android.content.Context arg0, java.lang.String arg1, java.lang.String arg2) {
    }

    public void openCourseList(android.content.Context arg0, java.lang.String arg1) {
    }
}
