package com.iflytek.elpmobile.framework.mvp;

import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import java.lang.ref.WeakReference;

/**
 * Presenter 基类（MvpBasePresenter、BasePresenter 都继承它，各页面的 createPresenter 返回这个类型）：弱引用持有 View；attach 期间登记到 {@link PresenterManager}，能收到页面间的消息。
 */
public class MvpPresenter<V extends MvpView> implements IPresenter<V> {

    /** View 仍在时要做的事 */
    public interface ViewAction<V> {
        void run(@NonNull V view);
    }

    private WeakReference<V> viewRef;

    @UiThread
    @Override
    public void attachView(@NonNull V view) {
        viewRef = new WeakReference<V>(view);
        PresenterManager.getInstance().removePresenter(this);
        PresenterManager.getInstance().addPresenter(this);
    }

    @UiThread
    @Nullable
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    @UiThread
    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    /** View 仍在时才执行 action */
    protected final void ifViewAttached(@NonNull ViewAction<V> action) {
        V view = getView();
        if (view != null) {
            action.run(view);
        }
    }

    @UiThread
    @Override
    public void detachView() {
        PresenterManager.getInstance().removePresenter(this);
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    @UiThread
    @Override
    public void destroy() {
        detachView();
    }

    /** 收到 PresenterManager 派发的消息；默认不处理 */
    @UiThread
    @Override
    public void onMessage(Message msg) {
    }
}
