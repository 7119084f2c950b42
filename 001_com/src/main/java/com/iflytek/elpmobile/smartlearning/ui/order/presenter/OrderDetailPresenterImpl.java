/*
 * Mediates between the order-detail view and OrderDetailModel. A load calls the view's onRetry and
 * starts the request. Either result first calls onReset and is then forwarded under the same
 * method name. Nothing happens unless a view is attached at that moment.
 */
package com.iflytek.elpmobile.smartlearning.ui.order.presenter;

import android.content.Context;

import com.iflytek.elpmobile.smartlearning.ui.order.OrderDetailContract;
import com.iflytek.elpmobile.smartlearning.ui.order.model.OrderDetailModel;
import com.iflytek.elpmobile.smartlearning.ui.order.model.OrderInfo;

public class OrderDetailPresenterImpl extends OrderDetailContract.Presenter implements OrderDetailModel.OnOrderDetailModelCallback {

    private OrderDetailModel model;

    public OrderDetailPresenterImpl() {
        // Registering itself as the callback routes both model results into this presenter.
        model = new OrderDetailModel(this);
    }

    @Override
    public void loadOrderDetail(Context context, String orderId) {
        if (isViewAttached()) {
            getView().onRetry();
            model.requestGetOrderDetail(context, orderId);
        }
    }

    @Override
    public void OnRequestOrderDetailSuccess(OrderInfo orderInfo) {
        if (isViewAttached()) {
            getView().onReset();
            getView().OnRequestOrderDetailSuccess(orderInfo);
        }
    }

    @Override
    public void OnRequestOrderDetailFail(String errMsg) {
        if (isViewAttached()) {
            getView().onReset();
            getView().OnRequestOrderDetailFail(errMsg);
        }
    }
}
