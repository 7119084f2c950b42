/*
 * Requests popular-course data through the pocket request helper and hands the parsed result to
 * the attached view.
 */
package com.iflytek.elpmobile.pocket.ui.view.homeview.pocketpopular;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.network.HttpCallbacks;
import com.iflytek.elpmobile.pocket.engine.PocketEngine;

public class PocketPopularPresenter extends IPocketPopularContract.IPocketPopularPresenter {

    @Override
    public void getPocketPopularCourse(Context ctx) {
        PocketEngine.getInstance().getRequestHelper().getPopularCourse(ctx, new HttpCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object object) {
                PocketPopularInfo data = null;
                // A non-string or empty response, or JSON that Gson cannot parse, leaves data
                // null, which the view treats as nothing to show.
                if ((object instanceof String) && !TextUtils.isEmpty((String) object)) {
                    try {
                        data = new Gson().fromJson((String) object, PocketPopularInfo.class);
                    } catch (Exception ignore) {
                    }
                }
                // Delivery is skipped once the view has been detached, for example after the
                // view's onDestory destroys this presenter.
                if (isViewAttached()){
                    getView().showPocketPopularCourse(data);
                }
            }

            // Failures are ignored, so the view keeps its current state.
            @Override
            public void onFailed(int errCode, String errMsg) {

            }
        });
    }

}
