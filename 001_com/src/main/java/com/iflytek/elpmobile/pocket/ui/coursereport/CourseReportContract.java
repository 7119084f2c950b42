/*
 * Pairs the course report screen and its presenter: loadReport fetches by course id, and the view
 * gets either the parsed report or a failure signal.
 */
package com.iflytek.elpmobile.pocket.ui.coursereport;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.pocket.ui.model.CourseReport;

public interface CourseReportContract {

    interface View2 extends MvpView {

        void onReportLoaded(CourseReport report);

        void onReportFailed();
    }

    abstract class Presenter extends BasePresenter<View2> {

        public abstract void loadReport(Context context, String courseId);
    }
}
