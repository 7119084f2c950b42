/*
 * Links the voucher list view to VoucherListModel: requests go to the model, and the model's
 * callbacks are forwarded to the view. Each step checks isViewAttached first, so with no view
 * attached a request is not sent, and a result that arrives after the view has gone is dropped.
 */
package com.iflytek.elpmobile.smartlearning.ui.wallet.presenter;

import android.content.Context;

import com.iflytek.elpmobile.smartlearning.ui.wallet.VoucherListContract;
import com.iflytek.elpmobile.smartlearning.ui.wallet.model.VoucherInfo;
import com.iflytek.elpmobile.smartlearning.ui.wallet.model.VoucherListModel;

import java.util.List;

public class VoucherListPresenter extends VoucherListContract.VoucherListPresenter implements VoucherListModel.OnVoucherListModelCallback{
    /**
     * The presenter is its own model callback, so results return to the methods below.
     */
    private VoucherListModel model = new VoucherListModel(this);

    @Override
    public void requestVoucherList(String pullType,Context context, int status, int page, int rowNum) {
        if (isViewAttached()){
            model.getVoucherList(pullType,context, status, page, rowNum);
        }
    }

    @Override
    public void onGetVoucherListSuccess(String pullType,int pageIndex, List<VoucherInfo> vouchers) {
        if(isViewAttached()){
            getView().showLoading();
            getView().onGetVoucherListSuccess(pullType,pageIndex, vouchers);
        }
    }

    @Override
    public void onGetVoucherListFail(String pullType,String message) {
        if(isViewAttached()){
            getView().showLoading();
            getView().onGetVoucherListFail(pullType,message);
        }
    }

    @Override
    public void exchangeVoucher(Context context, String pvFlag, String code) {

        // The view is shown a progress message before the request is sent; hideLoading is called
        // on both exchange outcomes.
        if(isViewAttached()){
            getView().showError("正在兑换...");
            model.sendexchangeVoucher(context,pvFlag,code);
        }
    }

    @Override
    public void OnExchangeVoucherSuccess() {
        if(isViewAttached()){
            getView().hideLoading();
            getView().OnExchangeVoucherSuccess();
        }
    }

    @Override
    public void OnExchangeVoucherFail(String message) {
        if(isViewAttached()){
            getView().hideLoading();
            getView().OnExchangeVoucherFail(message);
        }
    }
}
