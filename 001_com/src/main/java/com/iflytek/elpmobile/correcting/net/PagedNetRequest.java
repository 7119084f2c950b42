/*
 * A POST request for one page of results with the loading dialog off: loadPage sends pageIndex and
 * a fixed pageSize of 10, after letting subclasses add parameters.
 */
package com.iflytek.elpmobile.correcting.net;

import android.app.Activity;

import com.loopj.android.http.RequestParams;

public abstract class PagedNetRequest extends BaseNetRequest {

    public PagedNetRequest(Activity activity) {
        super(activity);
        setShowLoading(false);
    }

    public void loadPage(int pageIndex) {
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);
        onBuildParams(params);
        requestWithParams(params);
    }

    /**
     * Runs after the paging parameters are set and before sending. The default adds nothing.
     */
    protected void onBuildParams(RequestParams params) {

    }
}
