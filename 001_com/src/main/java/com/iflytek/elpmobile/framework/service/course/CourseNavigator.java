package com.iflytek.elpmobile.framework.service.course;

import android.content.Context;

/**
 * What the course plug (plug 5) opens for other modules: one course (with where it was opened from)
 * or the course list. The pocket module's PocketPlugin is the one.
 */
public abstract class CourseNavigator {

    public abstract void openCourse(Context context, String courseId, String source);

    public abstract void openCourseList(Context context, String from);
}
