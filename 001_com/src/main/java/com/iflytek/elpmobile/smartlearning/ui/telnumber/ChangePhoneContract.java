/*
 * Groups the MVP types for changing the bound phone number through an SMS code. The view shows
 * messages, a loading state and success, and because it extends the model callback interface it
 * also receives model results. The model interface sends a code to a phone and checks a phone and
 * code pair, each given a Context. The abstract presenter, bound to this view type, declares the
 * same two steps for the view to call.
 */
package com.iflytek.elpmobile.smartlearning.ui.telnumber;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.smartlearning.ui.telnumber.model.ChangePhoneModel;

public class ChangePhoneContract {

    /**
     * 视图定义
     * */
    public interface ChangePhoneView extends MvpView, ChangePhoneModel.OnChangePhoneModelCallback {

        /**
         * 显示提示消息
         * */
        void showMessage(String msg);

        /**
         * 设置加载中或消失
         * */
        void setLoading(boolean iLoading);

        /**
         * 显示成功
         * */
        void showSuccess();


}

    /**
     * 方法定义
     * */
    public interface IChangePhoneModel {
        /**
         * 发送验证短信
         * */
        void sendSMS4Mobile(Context context, String phone);

        /**
         * 校验验证码
         * */
        void checkSMS4Mobile(Context context, String phone, String code);

    }

    /**
     * 本地业务定义
     * */
    public static abstract class ChangePhonePresenter extends BasePresenter<ChangePhoneView> {

        /**
         * 发送验证短信
         * */
        public abstract void sendSmsCode(Context context, String phone);

        /**
         * 校验验证码
         * */
        public abstract void verifySmsCode(Context context, String phone, String code);

    }
}
