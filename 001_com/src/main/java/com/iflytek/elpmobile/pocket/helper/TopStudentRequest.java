/*
 * A paged request for top-student data that switches between two endpoints. In my-data mode it
 * calls the personal endpoint with no grade parameter; otherwise it calls the main endpoint with
 * gradeCode. Both setters should be called before the request prepares its parameters.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.request.PagedRequest;
import com.loopj.android.http.RequestParams;

public class TopStudentRequest extends PagedRequest {

    private String gradeCode;

    private boolean myDataMode = false;

    public TopStudentRequest(Activity activity) {
        super(activity, true);
    }

    public void setMyDataMode(boolean myDataMode){
        this.myDataMode = myDataMode;
    }

    public void setGradeCode(String grade){
        this.gradeCode = grade;
    }

    @Override
    protected void prepareParams(RequestParams reqParams) {
        if(!this.myDataMode){
            reqParams.put("gradeCode", this.gradeCode);
        }
    }

    @Override
    protected String getApiPath() {
        return myDataMode ? "https://www.service.example/apppocket/topStudent/getMyData"
                : "https://www.service.example/apppocket/topStudent/main";
    }
}
