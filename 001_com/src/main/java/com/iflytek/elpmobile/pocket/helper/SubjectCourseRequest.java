/*
 * Loads pages of courses for one subject entry, with the phase, grade, subject and an optional sub
 * tag fixed at construction. It passes true as PagedRequest's second constructor argument, and the
 * endpoint depends on the login mode.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.iflytek.elpmobile.pocket.request.PagedRequest;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.loopj.android.http.RequestParams;

/**
 * 类描述：学科入口对应的课程列表Request
 *
 */
public class SubjectCourseRequest extends PagedRequest {

    private String phase;
    private String gradeCode;
    private String subjectCode;
    private String subTag;

    public SubjectCourseRequest(Activity activity, String subTag, String phase, String gradeCode, String subjectCode) {
        super(activity, true);
        this.phase = phase;
        this.gradeCode = gradeCode;
        this.subjectCode = subjectCode;
        this.subTag = subTag;
    }

    @Override
    protected void prepareParams(RequestParams params) {
        params.put("gradeCode", gradeCode);
        params.put("subjectCode", subjectCode);
        // A null or empty subTag is left out entirely rather than sent blank.
        if (!TextUtils.isEmpty(subTag)) {
            params.put("subTag", subTag);
        }
    }

    @Override
    protected String getApiPath() {
        // needsFileLogin selects the search path; otherwise the visitor path is used.
        if (CommonUtils.needsFileLogin()) {
            return "https://www.pocket.example/apppocket/course/search/getHomeSubjectCourseData";
        } else {
            return "https://www.pocket.example/apppocket/course/visitor/getHomeSubjectCourseData";
        }
    }
}
