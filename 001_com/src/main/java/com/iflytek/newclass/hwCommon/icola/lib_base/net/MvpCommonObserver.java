/*
 * Observes an RxJava stream for a view held through WeakReferenceHelper. On subscribe it can show
 * a progress indicator, and it hides it again on error or completion. Values go to onSuccess,
 * errors go to onError(ApiException) and completion goes to onDone. Every callback first checks
 * that the view is still reachable and drops the event otherwise, so the abstract hooks are not
 * called once the view is collected or released. Errors that are not already an ApiException are
 * wrapped with code -1000.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net;

import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IBaseView;

import io.reactivex.observers.DefaultObserver;

/**
 * @desc 网络请求，MVP模式管理View
 */

public abstract class MvpCommonObserver<T, V extends IBaseView> extends DefaultObserver<T> {

    protected WeakReferenceHelper<V> mView;
    protected Object mTag;
    protected String message;
    protected boolean showMessageDialog;

    public MvpCommonObserver(WeakReferenceHelper<V> view) {
        this.mView = view;
    }

    public MvpCommonObserver(WeakReferenceHelper<V> view, Object tag) {
        this.mView = view;
        this.mTag = tag;
    }

    /**
     *
     * @param view  UI View
     * @param message 进度提示信息
     * @param showloadingdialog  是否显示获取加载的Loading进度条
     */
    public MvpCommonObserver(WeakReferenceHelper<V> view, String message, boolean showloadingdialog) {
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
    public MvpCommonObserver(WeakReferenceHelper<V> view, String message, boolean showloadingdialog, Object tag) {
        this.mView = view;
        this.message = message;
        this.showMessageDialog = showloadingdialog;
        this.mTag = tag;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // DefaultObserver calls onStart from onSubscribe, before any value, so the indicator is up
        // before onNext can run. A null message falls back to the built-in request text.
        if (mView.mWeakReference.get() != null)
            if (showMessageDialog) mView.showProgress(message == null ? "正在请求..." : message);
    }

    @Override
    public final void onNext(T response) {
        // Does not hide the progress indicator. Only onError and onComplete hide it, and a stream
        // ends with exactly one of them.
        if (mView.get() != null) onSuccess(response);
    }

    @Override
    public final void onError(Throwable t) {
        if (mView.get() != null) {
            if (showMessageDialog) mView.get().hideProgress();
            // For example, an IOException from the network layer arrives here and reaches the
            // subclass as new ApiException(ioException, -1000).
            if (t instanceof ApiException)
                onError((ApiException) t);
            else
                onError(new ApiException(t, -1000));
        }
    }

    @Override
    public final void onComplete() {
        if (mView.get() != null){
            if (showMessageDialog) mView.get().hideProgress();
            onDone();
        }
    }

    protected void onDone(){}

    protected abstract void onSuccess(T response);

    protected abstract void onError(ApiException t);

}
