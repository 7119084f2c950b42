/*
 * Sits between the phone-change screen and the model. Each request shows a loading message on the
 * view and then starts the model call, and each model callback dismisses that message through
 * showSuccess before handing the result to the view. Every step first checks isViewAttached, so a
 * response arriving after the view is detached is dropped without any effect.
 */
package com.iflytek.elpmobile.smartlearning.ui.telnumber.presenter;

import android.content.Context;

import com.iflytek.elpmobile.smartlearning.ui.telnumber.ChangePhoneContract;
import com.iflytek.elpmobile.smartlearning.ui.telnumber.model.ChangePhoneModel;

/**
 * 修改手机号
 *
 */
public class ChangePhonePresenter extends ChangePhoneContract.ChangePhonePresenter implements ChangePhoneModel.OnChangePhoneModelCallback {

    /**
     * Created during field initialization with this as its callback, so the model reports back
     * into the four callback methods below.
     */
    private ChangePhoneModel model = new ChangePhoneModel(this);

    @Override
    public void sendSmsCode(Context context, String phoneNum) {
        if (isViewAttached()) {
            // false disables the obtain-code button while the request runs; only the failure path
            // re-enables it here, and on success the view's countdown keeps it disabled.
            getView().setLoading(false);
            getView().showMessage("正在获取短信验证码...");
            model.sendSMS4Mobile(context, phoneNum);
        }
    }

    @Override
    public void verifySmsCode(Context context, String phoneNum, String smsCode) {
        if (isViewAttached()) {
            getView().showMessage("正在验证短信验证码...");
            model.checkSMS4Mobile(context, phoneNum, smsCode);
        }
    }

    @Override
    public void onSendSMS4MobileSuccess() {
        if (isViewAttached()) {
            getView().showSuccess();
            getView().onSendSMS4MobileSuccess();
        }

    }

    @Override
    public void onSendSMS4MobileFail(String errorDescription) {
        if (isViewAttached()) {
            // true re-enables the obtain-code button so the user can ask for a new code right
            // away.
            getView().setLoading(true);
            getView().showSuccess();
            getView().onSendSMS4MobileFail(errorDescription);
        }

    }

    @Override
    public void onCheckSMS4MobileSuccess() {
        if (isViewAttached()) {
            getView().showSuccess();
            getView().onCheckSMS4MobileSuccess();
        }

    }

    @Override
    public void onCheckSMS4MobileFail(String errorDescription) {
        if (isViewAttached()) {
            getView().showSuccess();
            getView().onCheckSMS4MobileFail(errorDescription);
        }

    }
}
