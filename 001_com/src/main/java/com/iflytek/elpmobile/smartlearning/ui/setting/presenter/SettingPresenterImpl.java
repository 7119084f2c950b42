/*
 * Sits between the settings view and SettingMvpModel for third-party account binding. Each action
 * checks that a view is attached, puts the view into a loading state and passes the request to the
 * model. The model answers through the On... callbacks, which restore the view's content state and
 * forward the result under the same method name. onMessage routes app messages for a WeChat
 * binding and a WeChat subscribe result to the view.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.presenter;

import android.content.Context;
import android.os.Message;

import com.iflytek.elpmobile.smartlearning.ui.otherlogin.model.OtherAccount;
import com.iflytek.elpmobile.smartlearning.ui.otherlogin.model.OtherLoginInfo;
import com.iflytek.elpmobile.smartlearning.ui.setting.SettingMvpContract;
import com.iflytek.elpmobile.smartlearning.ui.setting.model.SettingMvpModel;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.List;

public class SettingPresenterImpl extends SettingMvpContract.SettingPresenter implements SettingMvpModel.OnSettingMvpModelCallback {

    private SettingMvpModel model;

    public SettingPresenterImpl() {
        // The model is built at construction with this presenter as its callback, so its results
        // come back to the methods below.
        model = new SettingMvpModel(this);
    }

    @Override
    public void loadThirdAccounts(Context context) {
        if (!isViewAttached()) {
            return;
        }
        // The loading state is set before the request, so a result that arrives, even
        // synchronously, resets it afterwards rather than being overwritten by it.
        getView().onRetry();
        model.requestThirdAccountList(context);
    }

    @Override
    public void bindAccount(Context context, int platform, OtherLoginInfo loginInfo) {
        if (!isViewAttached()) {
            return;
        }
        getView().setTitle("正在绑定第三方账号...");
        model.requestBindAccount(context, platform, loginInfo);
    }

    @Override
    public void unbindAccount(Context context, int platform, OtherAccount account) {
        if (!isViewAttached()) {
            return;
        }
        getView().setTitle("正在解除绑定...");
        model.requestUnBindAccount(context, platform, account);
    }

    @Override
    public void OnRequestThirdAccountListSuccess(List<OtherAccount> list) {
        // Results that arrive after the view has detached are dropped silently.
        if (isViewAttached()) {
            getView().onReset();
            getView().OnRequestThirdAccountListSuccess(list);
        }
    }

    @Override
    public void OnRequestThirdAccountListFail() {
        if (isViewAttached()) {
            getView().onReset();
            getView().OnRequestThirdAccountListFail();
        }
    }

    @Override
    public void OnRequestBindAccountSuccess(OtherAccount info, int platform) {
        if (isViewAttached()) {
            // Bind and unbind results call onRefresh, whereas list results call onReset.
            getView().onRefresh();
            getView().OnRequestBindAccountSuccess(info, platform);
        }
    }

    @Override
    public void OnRequestBindAccountFail(String message) {
        if (isViewAttached()) {
            getView().onRefresh();
            getView().OnRequestBindAccountFail(message);
        }
    }

    @Override
    public void OnRequestUnBindAccountSuccess(int platform) {
        if (isViewAttached()) {
            getView().onRefresh();
            getView().OnRequestUnBindAccountSuccess(platform);
        }
    }

    @Override
    public void OnRequestUnBindAccountFail(String message) {
        if (isViewAttached()) {
            getView().onRefresh();
            getView().OnRequestUnBindAccountFail(message);
        }
    }


    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            // 微信绑定用户
            case 10005:
                if (isViewAttached()) {
                    getView().refreshAccountState();
                }
                break;
            // 微信订阅消息结果
            case 30001:
                // msg.obj must hold a BaseResp, or null, for this cast to succeed.
                getView().onSubscribeResult((BaseResp) msg.obj);
                break;
        }
    }
}
