/*
 * Dialog fragment base that binds an MVP presenter to the fragment lifecycle. Each lifecycle
 * override runs the superclass step first and then forwards to a FragmentMvpDelegate. The delegate
 * is created lazily, with the fragment passed as both callback and view. Subclasses provide
 * createPresenter, and the presenter lives in a field set through setPresenter. When the instance
 * is retained, onDestroyView also clears the dialog's dismiss message before the view goes away.
 */
package com.iflytek.elpmobile.framework.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.iflytek.elpmobile.framework.mvp.delegate.FragmentMvpDelegate;
import com.iflytek.elpmobile.framework.mvp.delegate.FragmentMvpDelegateImpl;
import com.iflytek.elpmobile.framework.mvp.delegate.MvpDelegateCallback;

public abstract class MvpDialogFragment<V extends MvpView, P extends Presenter<V>> extends DialogFragment implements MvpDelegateCallback<V, P>, MvpView {

    /**
     * Created lazily by getDelegate; subclasses should go through that method, since the field
     * stays null until the first lifecycle call.
     */
    protected FragmentMvpDelegate<V, P> mvpDelegate;
    protected P presenter;

    @NonNull
    protected FragmentMvpDelegate<V, P> getDelegate() {
        if (mvpDelegate == null) {
            mvpDelegate = new FragmentMvpDelegateImpl<>(this, this);
        }
        return mvpDelegate;
    }

    @Override
    public abstract P createPresenter();

    @NonNull
    @Override
    public P getPresenter() {
        // Null until setPresenter runs.
        return presenter;
    }

    @Override
    public void setPresenter(@NonNull P presenter) {
        this.presenter = presenter;
    }

    @Override
    @NonNull
    public V getMvpView() {
        // Unchecked cast, valid only when the subclass implements V.
        return (V) this;
    }

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDelegate().onViewCreated(view, savedInstanceState);
    }

    /**
     * 保留实例时清除 Dialog 的 dismiss 消息
     */
    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // With a retained instance, destroying the view (for example on a configuration change)
        // would otherwise send the dismiss message; clearing it keeps the fragment from reacting
        // to a dismissal that did not happen.
        if ((dialog != null) && (getRetainInstance())) {
            dialog.setDismissMessage(null);
        }
        // The superclass runs before the delegate here too, matching every other forwarded
        // callback.
        super.onDestroyView();
        getDelegate().onDestroyView();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        getDelegate().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getDelegate().onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        getDelegate().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDelegate().onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        getDelegate().onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getDelegate().onDetach();
    }
}
