/*
 * Wraps the network manager's third-party account calls for the settings screen and turns each
 * reply into a call on the callback given to the constructor. The list request parses the response
 * text into OtherAccount objects, and the bind request parses a single OtherAccount. The unbind
 * request only reports the row position back. Position values pass through untouched so the
 * receiver can update the matching row.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.model;

import android.content.Context;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.ui.otherlogin.model.OtherAccount;
import com.iflytek.elpmobile.smartlearning.ui.otherlogin.model.OtherLoginInfo;
import com.iflytek.elpmobile.smartlearning.ui.setting.SettingMvpContract;

import java.util.List;

public class SettingMvpModel implements SettingMvpContract.ISettingMvpModel {

    /**
     * Receiver of every result. It is set once in the constructor and used without a null check,
     * so it must be supplied.
     */
    private OnSettingMvpModelCallback mOnSettingMvpModelCallback;

    public SettingMvpModel(OnSettingMvpModelCallback mOnSettingMvpModelCallback) {
        this.mOnSettingMvpModelCallback = mOnSettingMvpModelCallback;
    }

    @Override
    public void requestThirdAccountList(Context context) {
        AppEngine.getInstance().getNetworkManager().requestThirdAccounts(context, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object response) {
                // A null reply ends here and fires neither callback, so the caller hears nothing
                // back in that case.
                if (response == null)
                    return;

                // The response's string form is parsed as JSON into the account list.
                List<OtherAccount> list = OtherAccount.getOtherAccountListFormJson(response.toString());
                mOnSettingMvpModelCallback.OnRequestThirdAccountListSuccess(list);
            }

            @Override
            public void onFailed(int statusCode, String statusMessage) {
                mOnSettingMvpModelCallback.OnRequestThirdAccountListFail();
            }
        });
    }

    @Override
    public void requestBindAccount(Context context, final int position, OtherLoginInfo otherLoginInfo) {
        AppEngine.getInstance().getNetworkManager().bindThirdAccount(context, otherLoginInfo, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    OtherAccount account = OtherAccount.getOtherAccountFormJson(response.toString());
                    mOnSettingMvpModelCallback.OnRequestBindAccountSuccess(account, position);
                } else {
                    mOnSettingMvpModelCallback.OnRequestBindAccountFail("绑定失败");
                }
            }

            @Override
            public void onFailed(int statusCode, String statusMessage) {
                // Unlike the list request, bind and unbind failures forward the server's status
                // message.
                mOnSettingMvpModelCallback.OnRequestBindAccountFail(statusMessage);
            }
        });
    }

    @Override
    public void requestUnBindAccount(Context context, final int position, OtherAccount otherAccountInfo) {
        AppEngine.getInstance().getNetworkManager().unbindThirdAccount(context, otherAccountInfo, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object response) {
                // Success is reported whatever the response holds, including null.
                mOnSettingMvpModelCallback.OnRequestUnBindAccountSuccess(position);
            }

            @Override
            public void onFailed(int statusCode, String statusMessage) {
                mOnSettingMvpModelCallback.OnRequestUnBindAccountFail(statusMessage);
            }
        });
    }

    /**
     * Results delivered by this model, with one success and one failure method for each of the
     * three request methods above.
     */
    public interface OnSettingMvpModelCallback {
        void OnRequestThirdAccountListSuccess(List<OtherAccount> otherAccountList);

        void OnRequestThirdAccountListFail();

        void OnRequestBindAccountSuccess(OtherAccount otherAccountInfo, int position);

        void OnRequestBindAccountFail(String s);

        void OnRequestUnBindAccountSuccess(int position);

        void OnRequestUnBindAccountFail(String statusMessage);
    }
}
