/*
 * Requests the user's course orders page by page. PagedRequest does the paging and sending; this
 * class only supplies the endpoint.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.request.PagedRequest;

/**
 * 我的课程订单列表Request
 */
public class MyCourseOrderRequest extends PagedRequest {
    public MyCourseOrderRequest(Activity activity) {
        super(activity);
    }

    @Override
    protected String getApiPath() {
        return "https://www.pocket.example/apppocket/course/user/getMyCourseOrders";
    }
}
