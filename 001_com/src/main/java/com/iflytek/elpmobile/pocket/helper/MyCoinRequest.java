/*
 * Paged request for the user's coin data whose endpoint depends on homeMode, which is false until
 * set. When homeMode is true the getMyCoin path is used, otherwise the getMyCoinHome path, so set
 * the flag before the request runs.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.request.PagedRequest;

public class MyCoinRequest extends PagedRequest {
    private boolean homeMode;

    public MyCoinRequest(Activity context) {
        super(context);
    }

    public void setHomeMode(boolean homeMode) {
        this.homeMode = homeMode;
    }

    @Override
    protected String getApiPath() {
        return homeMode ? "https://www.edu-portal.example/apppocket/course/user/getMyCoin"
                : "https://www.edu-portal.example/apppocket/course/user/getMyCoinHome";
    }
}
