/*
 * Model for the voucher activity; it only keeps the callback it was built with, and that callback
 * interface declares no methods yet.
 */
package com.iflytek.elpmobile.smartlearning.ui.wallet.model;

import com.iflytek.elpmobile.smartlearning.ui.wallet.VoucherActivityContract;

public class VoucherActivityModel implements VoucherActivityContract.IVoucherActivityModel {
    private OnVoucherActivityModelCallback mOnVoucherActivityModelCallback;

    public VoucherActivityModel(OnVoucherActivityModelCallback mOnVoucherActivityModelCallback) {
        this.mOnVoucherActivityModelCallback = mOnVoucherActivityModelCallback;
    }

    public interface OnVoucherActivityModelCallback {

    }
}
