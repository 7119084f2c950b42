/*
 * Base for list requests that post one page at a time with a fixed page size and no loading
 * dialog, letting subclasses add their own parameters before sending.
 */
package com.iflytek.elpmobile.pocket.request;

import android.app.Activity;

import com.loopj.android.http.RequestParams;

public abstract class PagedRequest extends BaseRequest {

    public PagedRequest(Activity activity) {
        super(activity);
        setShowLoading(false);
    }

    public PagedRequest(Activity activity, boolean useContext) {
        this(activity);
        attachContext(useContext, activity);
    }

    public void loadPage(int pageIndex) {
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        // Fixed at 10 items per page.
        params.put("pageSize", 10);

        // Runs after the paging keys are set and before sending, so a subclass can add filters.
        prepareParams(params);

        execute(params);
    }

    protected void prepareParams(RequestParams paramRequestParams) {
    }
}
