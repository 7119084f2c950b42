/*
 * Groups the mall MVP types: a model that sends the mall login request, a view that also serves as
 * the model's success callback, and an abstract presenter bound to that view which exposes
 * requestMallLogin.
 */
package com.iflytek.elpmobile.smartlearning.ui.mall;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.smartlearning.ui.mall.model.ZhiMallModel;

/**
 * 有赞商城的Contract定义类
 */

public class ZhiMallContract {
    public interface IZhiMallModel {

        /**
         * 请求有赞商城登录接口
         *
         * @param context
         */
        void onRequestMallLogin(Context context);
    }

    /**
     * View层的回调事件
     */
    public interface MallView extends MvpView, ZhiMallModel.OnZhiMallModelCallback {

    }

    public static abstract class MallPresenter extends BasePresenter<MallView> {

        /**
         * 请求有赞商城登录接口
         *
         * @param context
         */
        public abstract void requestMallLogin(Context context);
    }
}
