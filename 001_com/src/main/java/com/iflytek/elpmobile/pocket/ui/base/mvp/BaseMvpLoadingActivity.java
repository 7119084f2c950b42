/*
 * Base activity that hands every lifecycle callback to an MVP delegate after the superclass has
 * run its own handling, and that acts as both the delegate's callback and its MVP view. The
 * delegate is built lazily on first use, and this activity is passed for both of its constructor
 * arguments. The presenter lives in a plain field filled through setPresenter; subclasses supply
 * createPresenter. Messages that reach onMessage are passed straight to that presenter.
 */
package com.iflytek.elpmobile.pocket.ui.base.mvp;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;

import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.mvp.Presenter;
import com.iflytek.elpmobile.framework.mvp.delegate.ActivityMvpDelegate;
import com.iflytek.elpmobile.framework.mvp.delegate.ActivityMvpDelegateImpl;
import com.iflytek.elpmobile.framework.mvp.delegate.MvpDelegateCallback;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;

public abstract class BaseMvpLoadingActivity<V extends MvpView, P extends Presenter<V>> extends BaseLoadingActivity implements MvpDelegateCallback<V, P>, MvpView {

    /**
     * Stays null until setPresenter is called, so getPresenter can return null despite its
     * annotation.
     */
    private P presenter;

    private ActivityMvpDelegate<V, P> presenterDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPresenterDelegate().onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getPresenterDelegate().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenterDelegate().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getPresenterDelegate().onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenterDelegate().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getPresenterDelegate().onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getPresenterDelegate().onRestart();
    }

    /**
     * Builds the delegate on the first call and keeps it, so every lifecycle forwarder talks to
     * the same instance.
     */
    @NonNull
    protected ActivityMvpDelegate<V, P> getPresenterDelegate() {
        if (presenterDelegate == null) {
            presenterDelegate = new ActivityMvpDelegateImpl<>(this, this);
        }
        return presenterDelegate;
    }

    @NonNull
    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(@NonNull P presenter) {
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public V getMvpView() {
        // Unchecked cast: the concrete subclass must implement V, or a ClassCastException appears
        // where the result is used as V.
        return (V) this;
    }

    @NonNull
    @Override
    public abstract P createPresenter();

    /**
     * Final so subclasses cannot bypass the presenter. Every message goes to the presenter and is
     * always reported as handled.
     */
    @Override
    public final boolean onMessage(Message msg) {
        this.getPresenter().onMessage(msg);
        return true;
    }
}
