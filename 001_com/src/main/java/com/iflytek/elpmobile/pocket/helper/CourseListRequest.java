/*
 * Loads one page of courses for a phase, grade and subject, filtered by the course type fixed at
 * construction. It runs in request mode 201, uses pages of 10 and shows no loading indicator.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.loopj.android.http.RequestParams;

/**
 * 类描述：学科汇总列表信息
 */
public class CourseListRequest extends BaseRequest {

    /** 课程类别 */
    private String courseType;

    public CourseListRequest(Activity activity, String courseType) {
        super(activity);
        setRequestMode(201);
        this.courseType = courseType;
        setShowLoading(false);
    }

    /**
     * xueduan is sent as phaseCode. Each call builds fresh params, so nothing from an earlier page
     * carries over.
     */
    public void loadCourses(String xueduan, String gradeCode, String subjectCode, int pageIndex) {
        RequestParams params = new RequestParams();
        params.put("phaseCode", xueduan);
        params.put("gradeCode", gradeCode);
        params.put("subjectCode", subjectCode);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);
        params.put("courseType", courseType);
        execute(params);
    }

    @Override
    protected String getApiPath() {
        return "https://www.pocket.example/apppocket/course/user/getCourse";
    }
}
