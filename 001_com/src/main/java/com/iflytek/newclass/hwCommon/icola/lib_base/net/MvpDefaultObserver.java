/*
 * Works like MvpCommonObserver, but for streams that emit Retrofit Result wrappers instead of
 * plain values. onNext unwraps each Result: an error recorded inside it goes to onError, and
 * otherwise the HTTP response body goes to onSuccess. The progress indicator, the -1000 wrapping
 * of other errors and the dropping of events once the view is gone all follow the same steps as in
 * MvpCommonObserver.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net;

import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IBaseView;

import io.reactivex.observers.DefaultObserver;

import retrofit2.adapter.rxjava2.Result;

/**
 * @desc 网络请求，MVP模式管理View
 */

public abstract class MvpDefaultObserver<T, V extends IBaseView> extends DefaultObserver<Result<T>> {

    protected WeakReferenceHelper<V> mView;
    protected Object mTag;
    protected String message;
    protected boolean showMessageDialog;

    public MvpDefaultObserver(WeakReferenceHelper<V> view) {
        this.mView = view;
    }

    public MvpDefaultObserver(WeakReferenceHelper<V> view, Object tag) {
        this.mView = view;
        this.mTag = tag;
    }

    /**
     *
     * @param view  UI View
     * @param message 进度提示信息
     * @param showloadingdialog  是否显示获取加载的Loading进度条
     */
    public MvpDefaultObserver(WeakReferenceHelper<V> view, String message, boolean showloadingdialog) {
        this.mView = view;
        this.message = message;
        this.showMessageDialog = showloadingdialog;
    }

    /**
     *
     * @param view  UI View
     * @param message 进度提示信息
     * @param showloadingdialog  是否显示获取加载的Loading进度条
     */
    public MvpDefaultObserver(WeakReferenceHelper<V> view, String message, boolean showloadingdialog, Object tag) {
        this.mView = view;
        this.message = message;
        this.showMessageDialog = showloadingdialog;
        this.mTag = tag;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mView.mWeakReference.get() != null)
            if (showMessageDialog) mView.showProgress(message == null ? "正在请求..." : message);
    }

    @Override
    public final void onNext(Result<T> response) {
        // The value is unwrapped with a().f(), so subclasses receive T rather than the emitted
        // wrapper; a wrapper that holds an error goes to onError instead.
        if (response.isError()) {
            // Goes through the final onError, so progress is hidden and the error is wrapped. With
            // Result wrapping, the upstream completes normally after emitting, so onComplete
            // follows, and the subclass gets onError and then onDone.
            onError(response.error());
            return;
        }
        // A non-2xx HTTP response is not a Result error. Retrofit's body() is then null, so
        // onSuccess can receive null.
        if (mView.get() != null) onSuccess(response.response().body());
    }

    @Override
    public final void onError(Throwable t) {
        if (mView.get() != null) {
            if (showMessageDialog) mView.get().hideProgress();
            if (t instanceof ApiException)
                onError((ApiException) t);
            else
                onError(new ApiException(t, -1000));
        }
    }

    @Override
    public final void onComplete() {
        if (mView.get() != null){
            // Also runs after a Result error was passed to onError, so hideProgress can be called
            // twice for one request.
            if (showMessageDialog) mView.get().hideProgress();
            onDone();
        }
    }

    protected void onDone(){}

    protected abstract void onSuccess(T response);

    protected abstract void onError(ApiException t);

}
