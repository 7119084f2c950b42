/*
 * Declares the MVP contract for the voucher list. The model fetches one page of vouchers by url,
 * status, page and page size and sends exchange requests. The presenter exposes matching abstract
 * methods. The view shows loading and errors and also extends the model's callback interface, so
 * it can receive model results directly.
 */
package com.iflytek.elpmobile.smartlearning.ui.wallet;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.smartlearning.ui.wallet.model.VoucherListModel;

public class VoucherListContract {
    public interface IVoucherListModel {

        public void getVoucherList(String url, Context context, int status, int page, int pageSize);

        public void sendexchangeVoucher(Context context, String code, String extra);
    }

    public interface VoucherListView extends MvpView, VoucherListModel.OnVoucherListModelCallback {

        public void showLoading();

        public void showError(String msg);

        public void hideLoading();



    }

    public static abstract class VoucherListPresenter extends BasePresenter<VoucherListView> {
        public abstract void requestVoucherList(String url, Context context, int status, int page, int pageSize);

        public abstract void exchangeVoucher(Context context, String code, String extra);
    }
}
