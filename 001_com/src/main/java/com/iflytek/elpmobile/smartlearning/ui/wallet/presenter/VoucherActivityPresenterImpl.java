package com.iflytek.elpmobile.smartlearning.ui.wallet.presenter;

public class VoucherActivityPresenterImpl {
}
