/*
 * Tells the server which cart entry the user has selected, either a course item or an activity.
 * The list position is handed to PagedRequest.loadPage, and prepareParams then adds the stored
 * ids.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.request.PagedRequest;
import com.loopj.android.http.RequestParams;

/**
 * 设置购物车项是否被选中的Request
 */
public class CartSelectRequest extends PagedRequest {
    private String activityId;
    private String firstId;
    private String secondId;

    public CartSelectRequest(Activity activity) {
        super(activity);
    }

    public void selectCourse(String courseId, String courseDetailsId, int position) {
        this.firstId = courseId;
        this.secondId = courseDetailsId;
        loadPage(position);
    }

    public void selectActivity(String activityId, int position) {
        this.activityId = activityId;
        loadPage(position);
    }

    @Override
    protected void prepareParams(RequestParams params) {
        params.put("activityId", activityId);
        params.put("firstId", firstId);
        params.put("secondId", secondId);
    }

    @Override
    protected String getApiPath() {
        return "https://www.pocket.example/apppocket/shopping/user/select";
    }
}
