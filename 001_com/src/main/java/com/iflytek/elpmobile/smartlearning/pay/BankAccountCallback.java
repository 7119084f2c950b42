package com.iflytek.elpmobile.smartlearning.pay;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

import org.json.JSONObject;

/** The bank account to transfer to, shown in the bank transfer help of the purchase page. */
public class BankAccountCallback implements NetworkCallback {

    private final GetVipFragment fragment;

    public BankAccountCallback(GetVipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        if (fragment.getActivity() == null || result == null) {
            return;
        }
        try {
            JSONObject account = new JSONObject(result.toString());
            fragment.mBankName.setText(account.optString("bankName"));
            fragment.mBankAccountNo.setText(account.optString("accountNo"));
            fragment.mBankAccountName.setText(account.optString("accountName"));
            fragment.mBankBankName.setText(account.optString("bankBranchName"));
        } catch (Exception e) {
            // an unreadable answer leaves the help as it is
        }
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }
}
