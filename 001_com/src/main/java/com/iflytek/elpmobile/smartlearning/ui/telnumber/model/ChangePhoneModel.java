/*
 * Wraps two network-manager requests, one sending an SMS code to a phone number and one checking a
 * code the user typed, and turns each result into a call on the callback given at construction.
 * Each request passes an anonymous listener that forwards success with no data and failure with
 * only the error text. The status code and the response object are dropped at this layer.
 */
package com.iflytek.elpmobile.smartlearning.ui.telnumber.model;

import android.content.Context;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.ui.telnumber.ChangePhoneContract;

/**
 * 修改手机号
 *
 */
public class ChangePhoneModel implements ChangePhoneContract.IChangePhoneModel {

    /**
     * Set once in the constructor and read by every listener; a null callback would throw only
     * when a response arrives.
     */
    private OnChangePhoneModelCallback mCallback;

    public ChangePhoneModel(OnChangePhoneModelCallback callback) {
        mCallback = callback;
    }

    @Override
    public void sendSMS4Mobile(Context context, String phoneNum) {
        AppEngine.getInstance().getNetworkManager()
                .sendSMS4Mobile(context, phoneNum, new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object o) {
                        mCallback.onSendSMS4MobileSuccess();
                    }

                    @Override
                    public void onFailed(int status, String errorDescription) {
                        mCallback.onSendSMS4MobileFail(errorDescription);
                    }
                });
    }

    @Override
    public void checkSMS4Mobile(Context context, String phoneNum, String smsCode) {
        AppEngine.getInstance().getNetworkManager()
                .checkSMS4Mobile(context, phoneNum, smsCode, new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object o) {
                        // Only the success signal goes upward; the response object o is not passed
                        // on.
                        mCallback.onCheckSMS4MobileSuccess();
                    }

                    @Override
                    public void onFailed(int status, String errorDescription) {
                        mCallback.onCheckSMS4MobileFail(errorDescription);
                    }
                });
    }


    public interface OnChangePhoneModelCallback {
        void onSendSMS4MobileSuccess();

        void onSendSMS4MobileFail(String errorDescription);

        void onCheckSMS4MobileSuccess();

        void onCheckSMS4MobileFail(String errorDescription);
    }

}
