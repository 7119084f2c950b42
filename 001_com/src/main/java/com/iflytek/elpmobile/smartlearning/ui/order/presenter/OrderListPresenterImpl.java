/*
 * Mediates between the order-list view and OrderListModel for loading pages and deleting orders.
 * Each model result is forwarded to the view after a call to onReset for list results or onRefresh
 * for delete results. Requests start, and results pass on, only while a view is attached.
 */
package com.iflytek.elpmobile.smartlearning.ui.order.presenter;

import android.content.Context;

import com.iflytek.elpmobile.smartlearning.ui.order.OrderListContract;
import com.iflytek.elpmobile.smartlearning.ui.order.model.OrderInfo;
import com.iflytek.elpmobile.smartlearning.ui.order.model.OrderListModel;

import java.util.List;

public class OrderListPresenterImpl extends OrderListContract.Presenter implements OrderListModel.OnOrderListModelCallback {

    private OrderListModel model;

    public OrderListPresenterImpl() {
        model = new OrderListModel(this);
    }

    @Override
    public void loadOrderList(String pullType, Context context, int pageNum, int pageSize, int type) {
        // Unlike deletion, loading does not touch the view before the request starts.
        if (isViewAttached()) {
            model.requestOrderList(pullType, context, pageNum, pageSize, type);
        }
    }

    @Override
    public void deleteOrder(Context context, String orderId) {
        if (isViewAttached()) {
            // The view's title is set to a deleting message before the request, and the delete
            // result handlers then call onRefresh.
            getView().setTitle("正在删除订单...");
            model.requestDeleteOrder(context, orderId);
        }
    }

    @Override
    public void OnRequestOrderListSuccess(String pullType, int pageId, List<OrderInfo> list) {
        if (isViewAttached()) {
            getView().onReset();
            // pullType and pageId pass through unchanged from the request that produced this page.
            getView().OnRequestOrderListSuccess(pullType, pageId, list);
        }
    }

    @Override
    public void OnRequestOrderListFail(String pullType, String errMsg) {
        if (isViewAttached()) {
            getView().onReset();
            getView().OnRequestOrderListFail(pullType, errMsg);
        }
    }

    @Override
    public void OnRequestDeleteOrderSuccess(String orderId) {
        if (isViewAttached()) {
            getView().onRefresh();
            getView().OnRequestDeleteOrderSuccess(orderId);
        }
    }

    @Override
    public void OnRequestDeleteOrderFail(String errMsg) {
        if (isViewAttached()) {
            getView().onRefresh();
            getView().OnRequestDeleteOrderFail(errMsg);
        }
    }
}
