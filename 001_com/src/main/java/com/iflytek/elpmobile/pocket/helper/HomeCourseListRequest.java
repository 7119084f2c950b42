/*
 * Loads one page of home-screen courses for a grade and type, choosing the endpoint from the login
 * mode and the search flag. Pages hold 10 items and no loading indicator is shown.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.loopj.android.http.RequestParams;

/**
 * 首页课程信息获取Request
 *
 */
public class HomeCourseListRequest extends BaseRequest {

    private boolean useSearch = false;

    public HomeCourseListRequest(Activity activity) {
        super(activity);
        setShowLoading(false);
    }

    public void setUseSearch(boolean useSearch) {
        this.useSearch = useSearch;
    }

    public void loadHomeCourses(String gradeCode, String subjectCode, String type, int pageIndex) {
        RequestParams params = new RequestParams();
        params.put("gradeCode", gradeCode);
        // subjectCode is sent only when type is the string "3"; for any other type it is dropped
        // even if it was given.
        if (TextUtils.equals("3", type)) {
            params.put("subjectCode", subjectCode);
        }
        params.put("type", type);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);
        execute(params);
    }

    @Override
    protected String getApiPath() {
        // With useSearch off, both branches use the same subject-course path. Only with useSearch
        // on does needsFileLogin choose between the search and visitor getHomeData paths.
        return CommonUtils.needsFileLogin() ? (useSearch ? "https://www.pocket.example/apppocket/course/search/getHomeData?" : "https://www.pocket.example/apppocket/course/user/getHomeSubjectCourseData?") :
                                               (useSearch ? "https://www.pocket.example/apppocket/course/visitor/getHomeData?" : "https://www.pocket.example/apppocket/course/user/getHomeSubjectCourseData?");
    }
}
