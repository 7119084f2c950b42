/*
 * Paged request for recommended courses tied to the id set through setTaId. prepareParams adds
 * that id as the taId parameter, so setTaId should be called before the request loads.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.request.PagedRequest;
import com.loopj.android.http.RequestParams;

public class TaCoursesRequest  extends PagedRequest {
    private String taId;

    public void setTaId(String taId) {
        this.taId = taId;
    }
    public TaCoursesRequest(Activity context) {
        super(context);
    }

    @Override
    protected String getApiPath() {
        return "https://www.edu-portal.example/apppocket/topStudent/getTaCourses/recommend";
    }

    @Override
    protected void prepareParams(RequestParams params) {
        params.put("taId", taId);
    }
}
