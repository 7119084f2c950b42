package com.iflytek.elpmobile.framework.mvp.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.mvp.Presenter;

/**
 * Fragment 生命周期到 Presenter 的代理
 */
public interface FragmentMvpDelegate<V extends MvpView, P extends Presenter<V>> {
    void onCreate(Bundle saved);

    void onDestroy();

    void onViewCreated(View view, Bundle savedInstanceState);

    void onDestroyView();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onActivityCreated(Bundle savedInstanceState);

    void onAttach(Activity activity);

    void onDetach();
}
