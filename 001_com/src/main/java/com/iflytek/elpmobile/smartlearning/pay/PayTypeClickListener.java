package com.iflytek.elpmobile.smartlearning.pay;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.utils.pay.PayContainer.PayType;

/**
 * A pay type row of the purchase page: it becomes the way to pay (checked). Bank transfer shows
 * its help (and the pay button is off, as the transfer is made at a bank).
 */
public class PayTypeClickListener implements View.OnClickListener {

    private final GetVipFragment fragment;

    public PayTypeClickListener(GetVipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!(v.getTag() instanceof PaytypeHolder)) {
            return;
        }
        PaytypeHolder chosen = (PaytypeHolder) v.getTag();
        for (View row : fragment.mPaytypeItemList) {
            PaytypeHolder holder = (PaytypeHolder) row.getTag();
            holder.checkView.setImageResource(holder == chosen ? R.drawable.icon_check_selected
                    : R.drawable.icon_check_unselected);
        }
        fragment.mPayType = fragment.mPayTypeList.get(chosen.position).getPayType();
        boolean bankTransfer = fragment.mPayType == PayType.bank_transfer;
        fragment.mBtn_gotopay.setEnabled(!bankTransfer);
        if (fragment.mBankTransfer != null) {
            fragment.mBankTransfer.setVisibility(bankTransfer ? View.VISIBLE : View.GONE);
            if (bankTransfer && fragment.mScrollView != null) {
                fragment.mScrollView.post(fragment.mScrollToBankTransferHelpTask);
            }
        }
    }
}
