/*
 * Paged request for papers filtered by grade, subject and type, with the loading indicator turned
 * off. setParams stores the filters and then loads the requested page, and prepareParams adds the
 * three filters to the request parameters.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.request.PagedRequest;
import com.loopj.android.http.RequestParams;

public class PaperPagerRequest extends PagedRequest {
    private String gradeCode;
    private String subjectCode;
    private int paperType;

    public PaperPagerRequest(Activity context) {
        super(context);
        setShowLoading(false);
    }

    public void setParams(String gradeCode, String subjectCode, int paperType, int index) {
        this.gradeCode = gradeCode;
        this.subjectCode = subjectCode;
        this.paperType = paperType;
        // The filters are stored first so they are in place before the page load starts.
        loadPage(index);
    }

    @Override
    protected String getApiPath() {
        return "https://www.edu-portal.example/apppocket/course/paper/getPaperPager";
    }

    @Override
    protected void prepareParams(RequestParams params) {
        params.put("gradeCode", gradeCode);
        params.put("subjectCode", subjectCode);
        params.put("type", paperType);
    }
}
