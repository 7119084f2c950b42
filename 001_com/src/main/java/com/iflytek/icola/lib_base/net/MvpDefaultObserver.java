/*
 * Base RxJava observer for Retrofit Result streams in an MVP screen, holding the view through a
 * WeakReferenceHelper. onStart may show a waiting dialog. onNext hands the body to onSuccess,
 * onError converts any failure to ApiException, and onComplete hides the dialog and calls onDone.
 * After onStart, each callback does nothing while the view is gone.
 */
package com.iflytek.icola.lib_base.net;

import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IBaseView;

import io.reactivex.observers.DefaultObserver;

import retrofit2.adapter.rxjava2.Result;

public abstract class MvpDefaultObserver<T, V extends IBaseView> extends DefaultObserver<Result<T>> {
    protected WeakReferenceHelper<V> mView;      // 当前界面
    protected Object mTag;                       // 标识符，用于区分请求
    protected String message;                    // 等待对话框提示文本
    protected boolean showMessageDialog;         // 是否显示等待对话框

    public MvpDefaultObserver(WeakReferenceHelper<V> view) {
        this.mView = view;
    }

    public MvpDefaultObserver(WeakReferenceHelper<V> view, Object tag) {
        this.mView = view;
        mTag = tag;
    }
    public MvpDefaultObserver(WeakReferenceHelper<V> view, String message, boolean showMessageDialog) {
        this.mView = view;
        this.message = message;
        this.showMessageDialog = showMessageDialog;
    }
    public MvpDefaultObserver(WeakReferenceHelper<V> view, String message, boolean showMessageDialog, Object tag) {
        this.mView = view;
        this.message = message;
        this.showMessageDialog = showMessageDialog;
        this.mTag = tag;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The dialog appears only when requested and the view is still referenced. A null message
        // falls back to a default waiting text.
        if (mView.mWeakReference.get() != null && showMessageDialog) {
            mView.showProgress(message == null ? "正在请求..." : message);
        }
    }

    protected abstract void onSuccess(T t);

    protected abstract void onError(ApiException e);

    @Override
    public final void onNext(Result<T> tResponse) {
        // A wrapper that holds an error goes to onError instead.
        if (tResponse.isError()) {
            // error() is a Throwable, so this resolves to the final onError(Throwable) below,
            // which hides the dialog and wraps the failure.
            onError(tResponse.error());
            return;
        }
        if (mView.get() != null) {
            // The dialog is not hidden here; onComplete does that after a success.
            onSuccess(tResponse.response().body());
        }
    }

    @Override
    public final void onError(Throwable e) {
        if (mView.get() != null) {
            if (showMessageDialog) {
                mView.get().hideProgress();
            }
            ApiException apiException;
            // A non-ApiException is wrapped with code -1000, so the subclass onError always
            // receives an ApiException.
            if (e instanceof ApiException) {
                apiException = (ApiException) e;
                onError(apiException);
            } else {
                apiException = new ApiException(e, -1000);
                onError(apiException);
            }
        }
    }

    @Override
    public final void onComplete() {
        if (mView.get() != null) {
            if (showMessageDialog) {
                mView.get().hideProgress();
            }
            // onDone runs only on normal completion, not after an error.
            onDone();
        }
    }

    /**
     * 请求完成之后是回调
     */
    protected void onDone() {

    }
}
