/*
 * Drives the logistics-detail screen. Each load calls the view's onRetry, starts the model
 * request, and later relays the result to the view. Every step runs only while a view is attached,
 * so results arriving after detachment are dropped.
 */
package com.iflytek.elpmobile.smartlearning.ui.order.presenter;

import android.content.Context;

import com.iflytek.elpmobile.smartlearning.ui.order.LogisticsDetailContract;
import com.iflytek.elpmobile.smartlearning.ui.order.model.LogisticsDetailModel;
import com.iflytek.elpmobile.smartlearning.ui.order.model.OrderLogistics;

public class LogisticsDetailPresenterImpl extends LogisticsDetailContract.Presenter implements LogisticsDetailModel.OnLogisticsDetailModelCallback {

    /**
     * The presenter passes itself as the model's callback, so results come back to the methods
     * below.
     */
    private LogisticsDetailModel model = new LogisticsDetailModel(this);

    @Override
    public void loadLogisticsDetail(Context context, String orderId, String orderTime) {
        if (isViewAttached()) {
            getView().onRetry();
            model.getLogisticsDetail(context, orderId, orderTime);
        }
    }

    @Override
    public void onGetLogisticsDetailSuccess(OrderLogistics orderLogistics) {
        if (isViewAttached()) {
            getView().onReset();
            getView().onGetLogisticsDetailSuccess(orderLogistics);
        }
    }

    @Override
    public void onGetLogisticsDetailFail(String errMsg) {
        if (isViewAttached()) {
            // Failure calls onHide here, whereas success calls onReset.
            getView().onHide();
            getView().onGetLogisticsDetailFail(errMsg);
        }
    }
}
