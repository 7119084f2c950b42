package com.iflytek.elpmobile.framework.mvp.delegate;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.mvp.Presenter;

/**
 * onCreate 时创建 Presenter 并绑定 View，onDestroy 时解绑并销毁。
 */
public class ActivityMvpDelegateImpl<V extends MvpView, P extends Presenter<V>> implements ActivityMvpDelegate<V, P> {

    private final Activity activity;
    private final MvpDelegateCallback<V, P> delegateCallback;

    public ActivityMvpDelegateImpl(Activity activity, MvpDelegateCallback<V, P> delegateCallback) {
        if (activity == null || delegateCallback == null) {
            throw new NullPointerException("activity and delegate callback must not be null");
        }
        this.activity = activity;
        this.delegateCallback = delegateCallback;
    }

    @Override
    public void onCreate(Bundle bundle) {
        P presenter = delegateCallback.createPresenter();
        if (presenter == null) {
            throw new NullPointerException("createPresenter() returned null in " + activity);
        }
        delegateCallback.setPresenter(presenter);
        presenter.attachView(delegateCallback.getMvpView());
    }

    @Override
    public void onDestroy() {
        P presenter = delegateCallback.getPresenter();
        if (presenter != null) {
            presenter.detachView();
            presenter.destroy();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }
}
