/*
 * Defines the three roles of the my-course screen: a model issuing the report, course-list and
 * done-course requests, a view that receives the model's six result callbacks and can show
 * full-page loading, and an abstract presenter bound to that view.
 */
package com.iflytek.elpmobile.pocket.ui.mycourse;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.IPageLoading;

/**
 * @Description 我的课程 MVP 契约类
 */
public class MyCourseMvpContract {

    interface IMyCourseMvpModel {
        void requestCourseReportInformation(Context context);

        void requestCourseListNew(Context context);

        void requestAlreadyCourse(Context context, int currentNum, int pageSize);
    }

    /**
     * Extending the model callback lets the presenter forward each result to the view under the
     * same method name.
     */
    interface MyCourseView extends MvpView, MyCourseMvpModel.OnMyCourseMvpModelCallback, IPageLoading {
    }

    static abstract class MyCoursePresenter extends BasePresenter<MyCourseView> {

        public abstract void loadReportInformation(Context context);

        public abstract void loadCourseList(Context context);

        public abstract void loadAlreadyCourse(Context context, int currentNum, int pageSize);
    }
}
