/*
 * Paged form of the home course query. Setters store the grade, subject and type plus two endpoint
 * flags. prepareParams copies the codes into each page's parameters, and getApiPath picks one of
 * three endpoints from the flags. Everything must be set before PagedRequest loads a page, because
 * the values are read at that time.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.iflytek.elpmobile.pocket.request.PagedRequest;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.loopj.android.http.RequestParams;

/**
 * 类描述：首页课程列表Request
 *
 */
public class HomeCourseRequest extends PagedRequest {
    private boolean useHomeData = false;
    private boolean useHomeCourse = false;
    private String gradeCode;
    private String subjectCode;
    private String type;

    public HomeCourseRequest(Activity activity) {
        super(activity, true);
    }

    /**
     * 使用获取首页数据的接口.
     */
    public void setUseHomeData(boolean useHomeData) {
        this.useHomeData = useHomeData;
    }

    /**
     * 使用获取首页课程的接口.
     */
    public void setUseHomeCourse(boolean useHomeCourse) {
        this.useHomeCourse = useHomeCourse;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void prepareParams(RequestParams params) {
        params.put("gradeCode", gradeCode);
        // subjectCode is added only for type "3", so setting it has no effect for other types.
        if (TextUtils.equals("3", type)) {
            params.put("subjectCode", subjectCode);
        }
        params.put("type", type);
    }

    @Override
    protected String getApiPath() {
        // useHomeData takes precedence over useHomeCourse. Only the home-data path depends on
        // needsFileLogin, choosing search or visitor; the home-course and default subject paths
        // are the same in both branches. For example, both flags true gives getHomeData.
        return CommonUtils.needsFileLogin() ?
                (useHomeData ?
                        "https://www.pocket.example/apppocket/course/search/getHomeData?" :
                        (useHomeCourse ?
                                "https://www.pocket.example/apppocket/course/user/getHomeCourse?" :
                                "https://www.pocket.example/apppocket/course/user/getHomeSubjectCourseData?")) :
                (useHomeData ?
                        "https://www.pocket.example/apppocket/course/visitor/getHomeData?" :
                        (useHomeCourse ?
                                "https://www.pocket.example/apppocket/course/user/getHomeCourse?" :
                                "https://www.pocket.example/apppocket/course/user/getHomeSubjectCourseData?"));
    }
}
