package com.iflytek.elpmobile.framework.mvp;

/**
 * Presenter 基类（与 {@link MvpBasePresenter} 同一实现）
 */
public class BasePresenter<V extends MvpView> extends MvpBasePresenter<V> {
}
