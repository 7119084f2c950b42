/*
 * Observer for upload results that only logs each event: the result in onNext, the localized
 * message in onError, and completion. It passes nothing on to other code.
 */
package com.iflytek.icola.lib_base.net;

import android.util.Log;

import io.reactivex.observers.DefaultObserver;

import retrofit2.adapter.rxjava2.Result;

public class UploadObserver<T> extends DefaultObserver<Result<T>> {

    public static final String TAG = "UploadObserver";

    @Override
    public void onNext(Result<T> t) {
        Log.d(TAG, "onNext: " + t.toString());
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "onError: " + e.getLocalizedMessage());
    }

    @Override
    public void onComplete() {
        Log.d(TAG, "onComplete: 请求完成");
    }
}
