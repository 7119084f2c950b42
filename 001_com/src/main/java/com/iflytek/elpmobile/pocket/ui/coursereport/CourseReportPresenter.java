/*
 * Loads a course's lesson report list through the app network manager and parses the string
 * response into a CourseReport with Gson. Both outcomes go to the attached view.
 */
package com.iflytek.elpmobile.pocket.ui.coursereport;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.model.CourseReport;

public class CourseReportPresenter extends CourseReportContract.Presenter {

    @Override
    public void loadReport(Context context, String courseId) {
        AppEngine.getInstance().getNetworkManager().loadLessonReportList(context, courseId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object response) {
                CourseReport report = null;
                try {
                    // A parse error, including a response that is not a String, leaves report
                    // null. The finally block still delivers that null to onReportLoaded, so bad
                    // data never reaches onReportFailed.
                    report = new Gson().fromJson((String) response, CourseReport.class);

                } catch (Exception e) {
                    // 解析失败时以空报告通知界面

                } finally {
                    // The view can detach while the request is in flight, so both callbacks check
                    // before calling it.
                    if (isViewAttached()) {
                        getView().onReportLoaded(report);
                    }
                }

            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (isViewAttached()) {
                    getView().onReportFailed();
                }
            }
        });
    }
}
