/*
 * Groups the model, view and presenter contracts for the logistics-detail screen. The view also
 * extends the model's callback interface. The presenter can therefore hand each model result to
 * the view under the same method name, after doing its own view-state handling.
 */
package com.iflytek.elpmobile.smartlearning.ui.order;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.smartlearning.ui.order.model.LogisticsDetailModel;

public class LogisticsDetailContract {

    /**
     * 物流详情Model
     */
    public interface ILogisticsDetailModel {
        /**
         * 获取物流详情
         */
        void getLogisticsDetail(Context context, String orderId, String orderTime);
    }


    /*物流详情View*/
    public interface LogisticsDetailView extends MvpView, ContentCallback, LogisticsDetailModel.OnLogisticsDetailModelCallback {
    }

    /*物流详情Presenter*/
    public static abstract class Presenter extends BasePresenter<LogisticsDetailView> {

        /**
         * 获取物流详情
         */
        public abstract void loadLogisticsDetail(Context context, String orderId, String orderTime);
    }

}
