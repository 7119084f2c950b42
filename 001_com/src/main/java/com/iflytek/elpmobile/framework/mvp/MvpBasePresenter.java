package com.iflytek.elpmobile.framework.mvp;

/**
 * Presenter 基类（与 {@link MvpPresenter} 同一实现）
 */
public class MvpBasePresenter<V extends MvpView> extends MvpPresenter<V> {
}
