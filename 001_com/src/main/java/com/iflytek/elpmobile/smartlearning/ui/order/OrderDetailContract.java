/*
 * Groups the model, view and presenter contracts for the order-detail screen. A presenter subclass
 * drives an IOrderDetailModel. Because the view extends the model's callback interface, the
 * presenter relays each success or failure to the view through the same method.
 */
package com.iflytek.elpmobile.smartlearning.ui.order;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.smartlearning.ui.order.model.OrderDetailModel;

public class OrderDetailContract {

    /**
     * 订单详情Model
     */
    public interface IOrderDetailModel {
        /**
         * 获取订单详情
         */
        void requestGetOrderDetail(Context context, String orderId);
    }


    /*订单详情View*/
    public interface OrderDetailView extends MvpView, ContentCallback, OrderDetailModel.OnOrderDetailModelCallback {
    }

    /*订单详情Presenter*/
    public static abstract class Presenter extends BasePresenter<OrderDetailView> {

        /**
         * 获取订单详情
         */
        public abstract void loadOrderDetail(Context context, String orderId);
    }

}
