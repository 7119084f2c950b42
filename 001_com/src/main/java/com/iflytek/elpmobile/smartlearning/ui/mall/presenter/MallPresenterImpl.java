/*
 * Forwards the view's login request to a model it owns and relays the model's result back to the
 * view. Both directions check isViewAttached, so a request from a detached view is dropped and a
 * result that arrives after detach is discarded.
 */
package com.iflytek.elpmobile.smartlearning.ui.mall.presenter;

import android.content.Context;

import com.iflytek.elpmobile.smartlearning.ui.mall.ZhiMallContract;
import com.iflytek.elpmobile.smartlearning.ui.mall.model.MallLoginInfo;
import com.iflytek.elpmobile.smartlearning.ui.mall.model.ZhiMallModel;

/**
 * 有赞商城Presenter层的具体实现
 */

public class MallPresenterImpl extends ZhiMallContract.MallPresenter implements
        ZhiMallModel.OnZhiMallModelCallback {


    private ZhiMallModel model = new ZhiMallModel(this);

    @Override
    public void onRequestMallLoginSuccess(MallLoginInfo info) {
        if (isViewAttached()) {
            getView().onRequestMallLoginSuccess(info);
        }
    }

    /**
     * 请求有赞商城登录接口
     *
     * @param context
     */
    @Override
    public void requestMallLogin(Context context) {
        if (isViewAttached()) {
            model.onRequestMallLogin(context);
        }
    }
}
