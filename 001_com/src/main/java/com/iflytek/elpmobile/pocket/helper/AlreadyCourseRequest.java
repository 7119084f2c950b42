/*
 * Fetches one page of the user's purchased courses without showing a loading indicator. Callers
 * set the query status first, then call loadAlreadyCourses once per page.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.loopj.android.http.RequestParams;

/**
 * 我的已购课程Request
 */
public class AlreadyCourseRequest extends BaseRequest {
    private int queryStatus;
    private boolean flag;
    private int limit;

    public AlreadyCourseRequest(Activity activity) {
        super(activity);
        setShowLoading(false);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setQueryStatus(int queryStatus) {
        this.queryStatus = queryStatus;
    }

    /**
     * The status is read when this call runs, so setQueryStatus affects only later calls. Each
     * call builds fresh params with the page index and a fixed page size of 10, then sends them
     * through the inherited execute.
     */
    public void loadAlreadyCourses(int pageIndex) {
        RequestParams params = new RequestParams();
        params.put("queryStatus", queryStatus);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);
        execute(params);
    }

    @Override
    protected String getApiPath() {
        return "https://www.pocket.example/apppocket/course/user/getAlreadyCourse?";
    }
}
