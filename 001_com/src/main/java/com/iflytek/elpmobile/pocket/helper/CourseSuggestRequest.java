/*
 * Loads recommended courses for one course in pages through PagedRequest, whose prepareParams hook
 * adds the course id.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.request.PagedRequest;
import com.loopj.android.http.RequestParams;

/**
 * 课程推荐Request
 */
public class CourseSuggestRequest extends PagedRequest {
    private String courseId;

    public CourseSuggestRequest(Activity activity) {
        super(activity);
    }

    /**
     * Must be set before a page is loaded, because the id is read when each page's params are
     * prepared.
     */
    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    @Override
    protected void prepareParams(RequestParams params) {
        params.put("courseId", courseId);
    }

    @Override
    protected String getApiPath() {
        return "https://www.pocket.example/apppocket/course/suggest";
    }
}
