/*
 * Contract for a presenter: attach and detach a view, destroy itself, and handle Message objects,
 * all on the UI thread.
 */
package com.iflytek.elpmobile.framework.mvp;

import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

public interface Presenter<V extends MvpView> {

    @UiThread
    void attachView(@NonNull V view);

    @UiThread
    void detachView();

    @UiThread
    void destroy();

    /**
     * The MVP base classes and PresenterManager deliver Message objects to the presenter through
     * this method.
     */
    @UiThread
    void onMessage(Message msg);

}
