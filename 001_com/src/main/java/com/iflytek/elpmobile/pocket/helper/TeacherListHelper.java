package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.request.PagedRequest;

/**
 * Loads, page by page, the teachers a student can name when sharing an achievement.
 */
public class TeacherListHelper extends PagedRequest {

    public TeacherListHelper(Activity activity) {
        super(activity, true);
    }

    @Override
    protected String getApiPath() {
        return "https://www.service.example/apppocket/topStudent/getTeachers";
    }
}
