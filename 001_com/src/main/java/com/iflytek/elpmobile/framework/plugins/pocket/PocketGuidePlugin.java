package com.iflytek.elpmobile.framework.plugins.pocket;

import android.app.Activity;

/**
 * The course plug's (plug 5) guide entry as the exam report opens it: the course list, with where
 * it was opened from (source) and the report's entry tag. CourseNavigator (the course plug) is one.
 */
public interface PocketGuidePlugin {

    void start(Activity activity, String source, String entryTag);
}
