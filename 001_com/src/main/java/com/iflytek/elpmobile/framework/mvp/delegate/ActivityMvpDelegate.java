package com.iflytek.elpmobile.framework.mvp.delegate;

import android.os.Bundle;

import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.mvp.Presenter;

/**
 * Activity 生命周期到 Presenter 的代理
 */
public interface ActivityMvpDelegate<V extends MvpView, P extends Presenter<V>> {
    void onCreate(Bundle bundle);

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onRestart();
}
