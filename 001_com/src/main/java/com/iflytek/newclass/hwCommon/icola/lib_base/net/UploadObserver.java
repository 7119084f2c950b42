/*
 * Observer for upload calls that only logs each Result, the error's localized message, and
 * completion.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net;

import android.util.Log;

import io.reactivex.observers.DefaultObserver;

import retrofit2.adapter.rxjava2.Result;

/**
 * 针对上传文件的一个观察者
 * 仅仅打印日志
 */
public class UploadObserver<T> extends DefaultObserver<Result<T>> {
    public static final String TAG = "UploadObserver";
    @Override
    public void onNext(Result<T> response) {
        // A Result can hold either a response or an error, so a failed upload may still arrive
        // here rather than in onError.
        Log.d(TAG, "onNext: " + response.toString());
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
