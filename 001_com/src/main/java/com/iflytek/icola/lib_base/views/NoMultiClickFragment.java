package com.iflytek.icola.lib_base.views;

import android.app.Fragment;

import io.reactivex.disposables.Disposable;

/**
 * 无界面的 Fragment，附在页面上：页面销毁时解除防抖点击的订阅
 */
public class NoMultiClickFragment extends Fragment {

    private Disposable mDisposable;

    public NoMultiClickFragment() {
    }

    public NoMultiClickFragment(Disposable disposable) {
        mDisposable = disposable;
    }

    @Override
    public void onDestroy() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }
}
