/*
 * Bridges view and model: each load call reaches the model only while a view is attached, and each
 * model result is passed on only if the view is still attached, so results arriving after detach
 * are dropped. Full-page loading is turned on for the report request and turned off only when the
 * course list succeeds, covering the whole report-then-list first load.
 */
package com.iflytek.elpmobile.pocket.ui.mycourse;

import android.content.Context;

import com.iflytek.elpmobile.pocket.ui.model.DoneCourse;
import com.iflytek.elpmobile.pocket.ui.model.MyCourseList;

import java.util.List;

public class MyCoursePresenterImpl extends MyCourseMvpContract.MyCoursePresenter implements MyCourseMvpModel.OnMyCourseMvpModelCallback {

    private MyCourseMvpModel model;

    public MyCoursePresenterImpl() {
        // One model per presenter, with this presenter as its callback.
        model = new MyCourseMvpModel(this);
    }

    @Override
    public void loadReportInformation(Context context) {
        if (isViewAttached()) {
            // Stays on through the list request that the view starts after the report succeeds.
            getView().showPageLoading();
            model.requestCourseReportInformation(context);
        }
    }

    @Override
    public void loadCourseList(Context context) {
        if (isViewAttached()) {
            model.requestCourseListNew(context);
        }
    }

    @Override
    public void loadAlreadyCourse(Context context, int currentNum, int pageSize) {
        if (isViewAttached()) {
            model.requestAlreadyCourse(context, currentNum, pageSize);
        }
    }


    @Override
    public void requestCourseReportInformationSuccess(String url, String title, boolean showRedDot, long showTime) {
        if (isViewAttached()) {
            getView().requestCourseReportInformationSuccess(url, title, showRedDot, showTime);
        }
    }

    @Override
    public void requestCourseReportInformationFailure() {
        if (isViewAttached()) {
            getView().requestCourseReportInformationFailure();
        }
    }

    @Override
    public void requestCourseListNewSuccess(MyCourseList courseList) {
        if (isViewAttached()) {
            // Pull-to-refresh also ends here, so loading is stopped only when it is showing.
            if (getView().isPageLoading()) {
                getView().stopPageLoading();
            }
            getView().requestCourseListNewSuccess(courseList);
        }
    }

    @Override
    public void requestCourseListNewFailure() {
        if (isViewAttached()) {
            getView().requestCourseListNewFailure();
        }
    }


    @Override
    public void requestAlreadyCourseSuccess(List<DoneCourse> list) {
        if (isViewAttached()) {
            getView().requestAlreadyCourseSuccess(list);
        }

    }

    @Override
    public void requestAlreadyCourseFailure() {
        if (isViewAttached()) {
            getView().requestAlreadyCourseFailure();
        }
    }


}
