/*
 * Fragment base that ties an MVP presenter to the fragment lifecycle on top of BaseFragment. Every
 * lifecycle override calls the superclass first and then the matching method of a
 * FragmentMvpDelegate. That delegate is built lazily by getMvpDelegate, with this fragment as both
 * callback and view. Subclasses provide createPresenter, and the presenter is stored in a field
 * filled by setPresenter. The BaseFragment hooks at the end are empty defaults: both view hooks
 * return null, and subclasses override them to supply their own behaviour.
 */
package com.iflytek.elpmobile.framework.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.mvp.delegate.FragmentMvpDelegate;
import com.iflytek.elpmobile.framework.mvp.delegate.FragmentMvpDelegateImpl;
import com.iflytek.elpmobile.framework.mvp.delegate.MvpDelegateCallback;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;

public abstract class MvpFragment<V extends MvpView, P extends Presenter<V>>
        extends BaseFragment
        implements MvpDelegateCallback<V, P>, MvpView {
    /**
     * Null until getMvpDelegate first runs; use that method rather than this field.
     */
    protected FragmentMvpDelegate<V, P> mvpDelegate;
    protected P presenter;

    @NonNull
    protected FragmentMvpDelegate<V, P> getMvpDelegate() {
        // Lazy creation means whichever lifecycle callback arrives first builds the delegate.
        if (mvpDelegate == null) {
            mvpDelegate = new FragmentMvpDelegateImpl<V, P>(this, this);
        }
        return mvpDelegate;
    }

    @NonNull
    @Override
    public P getPresenter() {
        // Returns the field set by setPresenter; before that call it is null.
        return presenter;
    }

    @Override
    public void setPresenter(@NonNull P presenter) {
        this.presenter = presenter;
    }

    @Override
    @NonNull
    public V getMvpView() {
        // Unchecked cast that is correct only when the concrete fragment implements V.
        return (V) this;
    }

    @Override
    public abstract P createPresenter();

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        // Delegate calls follow super, so the delegate sees the view only after the fragment has
        // finished its own setup.
        super.onViewCreated(view, savedInstanceState);
        getMvpDelegate().onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The delegate is told after the superclass has torn down the view.
        getMvpDelegate().onDestroyView();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMvpDelegate().onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        getMvpDelegate().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getMvpDelegate().onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        getMvpDelegate().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getMvpDelegate().onStop();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getMvpDelegate().onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        getMvpDelegate().onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getMvpDelegate().onDetach();
    }


    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null, meaning no view, unless a subclass overrides it.
        return null;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        // Returns null unless a subclass overrides it.
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }
}
