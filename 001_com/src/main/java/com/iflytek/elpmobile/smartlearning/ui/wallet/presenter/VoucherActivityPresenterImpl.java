package com.iflytek.elpmobile.smartlearning.ui.wallet.presenter;

/** The presenter of the voucher screen (see VoucherActivityPresenter). */
public class VoucherActivityPresenterImpl extends VoucherActivityPresenter {
}
