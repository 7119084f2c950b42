/*
 * Declares the three roles behind the settings screen's third-party account binding in one place.
 * A model issues the list, bind and unbind requests, a presenter exposes the matching user
 * actions, and a view receives the results and WeChat's subscribe answer.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.ui.callback.ContentCallback;
import com.iflytek.elpmobile.smartlearning.ui.otherlogin.model.OtherAccount;
import com.iflytek.elpmobile.smartlearning.ui.otherlogin.model.OtherLoginInfo;
import com.iflytek.elpmobile.smartlearning.ui.setting.model.SettingMvpModel;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class SettingMvpContract {

    /**
     * Each request reports its outcome through SettingMvpModel.OnSettingMvpModelCallback rather
     * than through a return value.
     */
    public interface ISettingMvpModel {

        public void requestThirdAccountList(Context context);

        public void requestBindAccount(Context context, int type, OtherLoginInfo info);

        public void requestUnBindAccount(Context context, int type, OtherAccount info);

    }

    public static abstract class SettingPresenter extends BasePresenter<SettingView> {

        public abstract void loadThirdAccounts(Context context);

        public abstract void unbindAccount(Context context, int type, OtherAccount account);

        public abstract void bindAccount(Context context, int type, OtherLoginInfo info);

    }

    /**
     * The view also extends the model callback interface, so a presenter can forward each model
     * result by calling the same-named method on the view.
     */
    public interface SettingView extends MvpView, ContentCallback, SettingMvpModel.OnSettingMvpModelCallback {

        void refreshAccountState();

        void onSubscribeResult(BaseResp baseResp);
    }

}
