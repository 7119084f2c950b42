/*
 * Base for fragments: onCreateView inflates the bindLayout layout only once, keeps it in
 * parentView, and calls initView each time the view is created, always returning that same view.
 * It also offers getActivityNonNull and the same io-to-main RxJava subscription helpers as the
 * activity base, bound to this fragment's lifecycle.
 */
package com.iflytek.elpmobile.pocketplayer.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 系列化Fragment加入Rxlifecycle机制
 */
public abstract class KDKTBaseFragment extends KDKTBaseLifeCircleFragment implements KDKTIBaseComponent {
    protected View parentView;
    protected Context mContext;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is taken again from the host activity each time the view is created.
        mContext = getActivity();
        // Later calls return the kept view, so initView runs again on views that already exist.
        if (parentView == null) {
            parentView = inflater.inflate(bindLayout(), container, false);
        }
        initView(savedInstanceState);
        return parentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 返回非空的Activity，为空时抛出异常
     */
    protected FragmentActivity getActivityNonNull() {
        // Throws instead of returning null, for code that only runs while the fragment is
        // attached.
        if (super.getActivity() == null) {
            throw new RuntimeException("null returned from getActivity()");
        }
        return super.getActivity();
    }

    /**
     * 统一订阅并绑定生命周期
     */
    @SuppressLint("CheckResult")
    protected <T> void toSubscribe(Observable<T> ob, Consumer<Disposable> subscribe,
                                   Consumer<? super T> act, Consumer<? super Throwable> separateSub) {
        // Same chain as in the activity base: work on io, results on the main thread, ended by
        // this fragment's lifecycle through bindToLifecycle.
        ob.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnSubscribe(subscribe)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<T>bindToLifecycle())
                .subscribe(act, separateSub);
    }

    /**
     * 统一订阅并绑定生命周期
     */
    @SuppressLint("CheckResult")
    protected <T> void toSubscribe(Observable<T> ob, Consumer<? super T> act,
                                   Consumer<? super Throwable> separateSub) {
        // Variant without the hook that runs when subscription starts.
        ob.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<T>bindToLifecycle())
                .subscribe(act, separateSub);
    }
}
