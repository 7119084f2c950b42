/*
 * Groups the three roles of the MVP test screens: the model that loads data, the View2 callbacks
 * that the screens implement, and the presenter base bound to View2.
 */
package com.iflytek.elpmobile.pocket.ui.mvp.test;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public class TestMvpContract {
    interface ITestMvpModel {
        void requestData(Context context, String stageId);
        void cancelRequest(Context context);
    }

    interface View2 extends MvpView {
        void showLoading();
        void hideLoading();
        void showData(String data);
        void showError(int errorCode, String data);
    }

    /**
     * Binding MvpBasePresenter to View2 lets getView return the screen's callbacks with no cast.
     */
    abstract static class Presenter extends MvpBasePresenter<View2> {
        public abstract void initialize(Context context);
        public abstract void requestData2(Context context, String stageId);
    }
}
