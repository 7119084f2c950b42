/*
 * Catalog course request: it sends the same parameters as SubjectCourseRequest plus a courseType
 * parameter. The endpoint it targets depends on the login state.
 */
package com.iflytek.elpmobile.pocket.ui.course.catalog;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.helper.SubjectCourseRequest;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.loopj.android.http.RequestParams;

public class CourseCategoryRequest extends SubjectCourseRequest {

    private String courseType;

    public CourseCategoryRequest(Activity context, String courseType, String filterCode, String rankCode, String phaseCode, String subjectCode) {
        super(context, filterCode, rankCode, phaseCode, subjectCode);
         this.courseType = courseType;
    }
    @Override
    protected void prepareParams(RequestParams params) {
        super.prepareParams(params);

        // super runs first, so the base parameters are in place before courseType is added.
        params.put("courseType", courseType);
    }

    @Override
    protected String getApiPath() {
        // When CommonUtils.needsFileLogin() is true the search endpoint is used; otherwise the
        // visitor endpoint is used.
        return CommonUtils.needsFileLogin()
                ? "https://www.edu-platform.example/apppocket/course/search/getCategoryCourse?"
                : "https://www.edu-platform.example/apppocket/course/visitor/getCategoryCourse?";
    }
}
