package com.iflytek.elpmobile.framework.mvp.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.mvp.Presenter;

/**
 * Fragment 创建时创建 Presenter 并绑定 View（视图建好后再次绑定），视图销毁时解绑，Fragment 销毁时销毁 Presenter。
 */
public class FragmentMvpDelegateImpl<V extends MvpView, P extends Presenter<V>> implements FragmentMvpDelegate<V, P> {

    private final Object fragment;
    private final MvpDelegateCallback<V, P> delegateCallback;

    public FragmentMvpDelegateImpl(Object fragment, MvpDelegateCallback<V, P> delegateCallback) {
        if (fragment == null || delegateCallback == null) {
            throw new NullPointerException("fragment and delegate callback must not be null");
        }
        this.fragment = fragment;
        this.delegateCallback = delegateCallback;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // again after onDestroyView detached the view
        attach();
    }

    /** Creates the presenter (once) and binds the view: fragments load through it while their view is built. */
    private void attach() {
        P presenter = delegateCallback.getPresenter();
        if (presenter == null) {
            presenter = delegateCallback.createPresenter();
            if (presenter == null) {
                throw new NullPointerException("createPresenter() returned null in " + fragment);
            }
            delegateCallback.setPresenter(presenter);
        }
        presenter.attachView(delegateCallback.getMvpView());
    }

    @Override
    public void onDestroyView() {
        P presenter = delegateCallback.getPresenter();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onDestroy() {
        P presenter = delegateCallback.getPresenter();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onCreate(Bundle saved) {
        attach();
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
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Activity activity) {
    }

    @Override
    public void onDetach() {
    }
}
