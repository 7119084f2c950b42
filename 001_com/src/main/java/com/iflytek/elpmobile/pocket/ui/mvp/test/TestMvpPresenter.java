/*
 * Drives View2 for the test screens. requestData2 shows loading and starts a TestMvpModel request.
 * The model's callbacks then hide loading and send fixed success or failure text to the view, and
 * every view call is guarded by isViewAttached or ifViewAttached.
 */
package com.iflytek.elpmobile.pocket.ui.mvp.test;

import android.content.Context;
import android.support.annotation.NonNull;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;

public class TestMvpPresenter extends TestMvpContract.Presenter implements TestMvpModel.OnTestMvpModelListener  {

    private TestMvpModel model;

    public TestMvpPresenter() {
        model = new TestMvpModel(this);
    }

    @Override
    public void requestData2(Context context, String url) {
        showLoading();
        // With no attached view, neither the loading indicator nor the request happens.
        if(isViewAttached()) {
            model.requestData(context, url);
        }
    }

    @Override
    public void initialize(Context context) {

    }

    private void showLoading() {
        if (isViewAttached()) {
            getView().showLoading();
        }
    }

    private void hideLoading() {
        if (isViewAttached()) {
            getView().hideLoading();
        }
    }

    @Override
    public void onRequestDataSuccess(String data) {
        hideLoading();
        if(isViewAttached()) {
            // The text sent to the view is fixed, and the data argument is not used; likewise the
            // failure path always sends -1.
            getView().showData("获取数据成功");
        }
    }

    @Override
    public void onRequestDataFailure(int errorCode, final String data) {
        hideLoading();
        ifViewAttached(new MvpBasePresenter.ViewAction<TestMvpContract.View2>() {
            @Override
            public void run(@NonNull TestMvpContract.View2 view) {
                view.showError(-1, "获取数据失败");
            }
        });
    }
}
