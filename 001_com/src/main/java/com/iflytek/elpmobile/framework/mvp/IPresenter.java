package com.iflytek.elpmobile.framework.mvp;

/**
 * The presenter type some MVP views declare createPresenter with: every MvpPresenter is one.
 */
public interface IPresenter<V extends MvpView> extends Presenter<V> {
}
