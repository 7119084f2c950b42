/*
 * Presenter for the voucher activity; it builds its model with itself as the callback, which
 * declares no methods yet.
 */
package com.iflytek.elpmobile.smartlearning.ui.wallet.presenter;

import com.iflytek.elpmobile.smartlearning.ui.wallet.VoucherActivityContract;
import com.iflytek.elpmobile.smartlearning.ui.wallet.model.VoucherActivityModel;

public class VoucherActivityPresenter extends VoucherActivityContract.VoucherActivityPresenter  implements VoucherActivityModel.OnVoucherActivityModelCallback  {
    private VoucherActivityModel model = new VoucherActivityModel(this);

}
