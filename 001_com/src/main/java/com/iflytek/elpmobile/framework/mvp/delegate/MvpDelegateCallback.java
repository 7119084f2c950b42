package com.iflytek.elpmobile.framework.mvp.delegate;

import android.support.annotation.NonNull;

import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.mvp.Presenter;

/**
 * MVP 代理回调到宿主（Activity/Fragment/View）取得 Presenter 与 View。
 */
public interface MvpDelegateCallback<V extends MvpView, P extends Presenter<V>> {

    @NonNull
    P createPresenter();

    P getPresenter();

    void setPresenter(@NonNull P presenter);

    @NonNull
    V getMvpView();
}
