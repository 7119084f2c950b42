package com.iflytek.elpmobile.framework.mvp.delegate;

import android.view.View;

import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.mvp.Presenter;

/**
 * MVP for a plain View: on attach to the window the host's presenter is created (once) and bound to
 * its view; on detach it is unbound and destroyed.
 */
public class MvpViewDelegate<V extends MvpView, P extends Presenter<V>> {

    private final MvpDelegateCallback<V, P> callback;

    public MvpViewDelegate(MvpDelegateCallback<V, P> callback, View view) {
        this.callback = callback;
    }

    public void onAttachedToWindow() {
        P presenter = callback.getPresenter();
        if (presenter == null) {
            presenter = callback.createPresenter();
            callback.setPresenter(presenter);
        }
        if (presenter != null) {
            presenter.attachView(callback.getMvpView());
        }
    }

    public void onDetachedFromWindow() {
        P presenter = callback.getPresenter();
        if (presenter != null) {
            presenter.detachView();
            presenter.destroy();
        }
    }
}
