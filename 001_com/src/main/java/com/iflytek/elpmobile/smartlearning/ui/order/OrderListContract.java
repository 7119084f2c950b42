/*
 * Groups the contracts for the order-list screen, which loads a page of orders and deletes single
 * orders. The view extends the model's callback interface, so the presenter and the view share the
 * four result methods. In the shown model, pullType is not sent to the server. It is carried
 * through a list request only so that it can be returned with the matching result.
 */
package com.iflytek.elpmobile.smartlearning.ui.order;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.smartlearning.ui.order.model.OrderListModel;

public class OrderListContract {

    /**
     * 订单列表Model
     */
    public interface IOrderListModel {
        /**
         * 获取订单列表
         * @param pullType 刷新方式
         * @param pageNum 页码
         */
        void requestOrderList(String pullType, Context context, int pageNum, int pageSize, int type);

        /**
         * 删除订单
         */
        void requestDeleteOrder(Context context, String orderId);
    }


    /*订单列表View*/
    public interface OrderListView extends MvpView, ContentCallback, OrderListModel.OnOrderListModelCallback {
    }

    /*订单列表Presenter*/
    public static abstract class Presenter extends BasePresenter<OrderListView> {

        /**
         * 获取订单列表
         * @param pullType 刷新方式
         * @param pageNum 页码
         */
        public abstract void loadOrderList(String pullType, Context context, int pageNum, int pageSize, int type);

        /**
         * 删除订单
         */
        public abstract void deleteOrder(Context context, String orderId);
    }

}
