/*
 * Base activity that connects an MVP presenter to the Android lifecycle. Each lifecycle override
 * first runs the superclass step and then forwards the call to a delegate, created lazily with
 * this activity as both of its arguments. Subclasses supply createPresenter. The presenter is kept
 * in a field that setPresenter fills. Handler messages are routed to that presenter, and the empty
 * on*Activity hooks are left for subclasses to override.
 */
package com.iflytek.elpmobile.framework.mvp;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;

import com.iflytek.elpmobile.framework.mvp.delegate.ActivityMvpDelegate;
import com.iflytek.elpmobile.framework.mvp.delegate.ActivityMvpDelegateImpl;
import com.iflytek.elpmobile.framework.mvp.delegate.MvpDelegateCallback;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;

public abstract class MvpActivity<V extends MvpView, P extends Presenter<V>>
        extends BaseFragmentActivity
        implements MvpDelegateCallback<V, P>, MvpView {
    /**
     * Created on first access through getDelegate, so lifecycle calls never need an explicit setup
     * step.
     */
    private ActivityMvpDelegate<V, P> delegate;
    private P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getDelegate().onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        getDelegate().onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        getDelegate().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        getDelegate().onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        getDelegate().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        getDelegate().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        getDelegate().onRestart();
    }

    @NonNull
    protected ActivityMvpDelegate<V, P> getDelegate() {
        if (delegate == null) {
            delegate = new ActivityMvpDelegateImpl<V, P>(this, this);
        }

        return delegate;
    }

    @Override
    @NonNull
    public P getPresenter() {
        // Returns whatever setPresenter last stored; before that the field is null.
        return presenter;
    }

    @Override
    public void setPresenter(@NonNull P presenter) {
        this.presenter = presenter;
    }

    @Override
    @NonNull
    public V getMvpView() {
        // Unchecked cast that holds only when the concrete subclass also implements V.
        return (V) this;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    @NonNull
    public abstract P createPresenter();

    @Override
    public final boolean onMessage(Message msg) {
        getPresenter().onMessage(msg);
        return true;
    }

    @Override
    public void onFragmentMessage(int id, Object... params) {
    }
}
