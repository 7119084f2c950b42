/*
 * Base fragment that joins the page-loading behaviour with an MVP setup in which the fragment is
 * its own view. Each lifecycle callback first runs the superclass version and then forwards to a
 * single FragmentMvpDelegate, which is built on first use and given this fragment as both callback
 * and view. The root view stored in onViewCreated backs findViewById and serves as the
 * page-loading container, while createPresenter is left to subclasses.
 */
package com.iflytek.elpmobile.pocket.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.mvp.Presenter;
import com.iflytek.elpmobile.framework.mvp.delegate.FragmentMvpDelegate;
import com.iflytek.elpmobile.framework.mvp.delegate.FragmentMvpDelegateImpl;
import com.iflytek.elpmobile.framework.mvp.delegate.MvpDelegateCallback;

public abstract class BaseMvpLoadingFragment<V extends MvpView, P extends Presenter<V>>
    extends BaseLoadingFragment implements MvpDelegateCallback<V, P>, MvpView {

  protected View mRoot;
  protected P presenter;
  /**
   * Created on first use by getMvpDelegate, so whichever lifecycle callback runs first builds it
   * and every later callback reaches the same instance.
   */
  private FragmentMvpDelegate<V, P> mvpDelegate;

  @Override
  protected void initPageLoadingView() {
    super.initPageLoadingView();
    if (mPageLoadingView != null) {
      mPageLoadingView.setHeadBarMargin(false);
    }
  }

  @NonNull
  protected FragmentMvpDelegate<V, P> getMvpDelegate() {
    if (mvpDelegate == null) {
      mvpDelegate = new FragmentMvpDelegateImpl<>(this, this);
    }
    return mvpDelegate;
  }

  @Override
  @NonNull
  public P getPresenter() {
    return presenter;
  }

  @Override
  public void setPresenter(@NonNull P presenter) {
    this.presenter = presenter;
  }

  @Override
  @NonNull
  public V getMvpView() {
    // Unchecked cast: a subclass must itself implement V, or the mismatch surfaces as a
    // ClassCastException where the result is used.
    return (V) this;
  }

  @Override
  public abstract P createPresenter();

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Stored before the delegate sees the view, so findViewById and getPageLoadingContainer work
    // from here on; before this point mRoot is null.
    mRoot = view;
    getMvpDelegate().onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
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

  public <T extends View> T findViewById(@IdRes int resId) {
    return (T) mRoot.findViewById(resId);
  }

  @Override
  public ViewGroup getPageLoadingContainer() {
    // The fragment's root view must be a ViewGroup for the overlay to attach to it.
    return (ViewGroup) mRoot;
  }
}
