package com.iflytek.elpmobile.framework.service.course;

import android.content.Context;

/**
 * What the course plug (plug 5) opens for other modules: one course (with where it was opened from)
 * or the course list. The pocket module's PocketPlugin is the one.
 */
public abstract class CourseNavigator implements com.iflytek.elpmobile.framework.plugins.pocket.PocketGuidePlugin {

    public abstract void openCourse(Context context, String courseId, String source);

    public abstract void openCourseList(Context context, String from);

    /** The guide entry opens the course list, from source. */
    @Override
    public void start(android.app.Activity activity, String source, String entryTag) {
        openCourseList(activity, source);
    }
}
