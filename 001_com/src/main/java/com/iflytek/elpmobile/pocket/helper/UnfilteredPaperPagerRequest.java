/*
 * Loads one page of test papers, 10 per page, with no filter parameters. Each loadPage call builds
 * fresh params and sends them through BaseRequest.execute, leaving the loading-indicator setting
 * at its default.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.loopj.android.http.RequestParams;

/**
 * 试卷分页列表Request
 */
public class UnfilteredPaperPagerRequest extends BaseRequest {

    public UnfilteredPaperPagerRequest(Activity activity) {
        super(activity);
    }

    public void loadPage(int pageIndex) {
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);
        execute(params);
    }

    @Override
    protected String getApiPath() {
        return "https://www.pocket.example/apppocket/course/paper/getPaperPager";
    }
}
