package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

import java.util.ArrayList;

/**
 * Groups the presenter, view and model contracts for the shortcut bind screen.
 */
public class ShortcutBindContract {

    /**
     * Presenter methods return nothing; every outcome arrives through the ShortcutBindView
     * callbacks.
     */
    public static abstract class BindPresenter extends BasePresenter<ShortcutBindView> {
        /**
         * 请求验证码
         */
        public abstract void requestAuthCode(Context context);

        /**
         * 根据验证码绑定
         * @param context
         * @param validateCode
         * @param schoolId
         * @param classId
         * @param studentName
         */
        public abstract void bind2(Context context, String validateCode, String schoolId, String classId, String studentName);

        /**
         * 绑定学生
         * @param context
         * @param schoolId
         * @param classId
         * @param name
         * @param studentCode
         */
        public abstract void bindStudent(Context context, String schoolId, String classId, String name, String studentCode);
    }

    /**
     * Callbacks the presenter uses to report SMS, bind and multi-account results back to the
     * screen.
     */
    public interface ShortcutBindView extends MvpView {
        void onSendSmsSuccess();

        void onSendSmsFailed(String msg);

        void onBindSuccess();

        void onBindFailed(String msg);

        void showToast(String msg);

        void showLoading(String msg);

        void hideLoading();

        /**
         * Called instead of onBindSuccess when the entered details match several students.
         */
        void showStudentAccounts(ArrayList<StudentCodeInfo> accounts);

        void onStudentBindFailed(String msg);

        void onBindLimitExceeded();
    }

    /**
     * Data requests behind the presenter; bind also takes a student code and an area id.
     */
    public interface IShortcutBindModel {
        void requestShools(String areaCode, String xueduanCode);

        void requestClass(String key, String value);

        /**
         * 请求验证码
         * @param phone
         */
        void sendSMS(String phone);

        /**
         * 根据验证码请求绑定
         * @param validateCode
         * @param schoolId
         * @param classId
         * @param name
         * @param code
         * @param areaId
         */
        void bind(String validateCode, String schoolId, String classId, String name, String code, String areaId);
    }
}
