package com.iflytek.elpmobile.smartlearning.ui.wallet.presenter;

/** The presenter of the voucher list (see VoucherListPresenter). */
public class VoucherListPresenterImpl extends VoucherListPresenter {
}
