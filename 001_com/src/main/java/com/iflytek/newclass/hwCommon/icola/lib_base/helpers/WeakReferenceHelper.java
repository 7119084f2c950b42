/*
 * Wraps a view and a context in weak references so that presenters and observers can keep them
 * without keeping a closed screen in memory. Each IBaseView method forwards to the view only while
 * it is still reachable and otherwise does nothing. releaseView clears both references, after
 * which every forwarded call does nothing and getAppContext returns null.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.helpers;

import android.content.Context;

import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IBaseView;

import java.lang.ref.WeakReference;

public class WeakReferenceHelper<T extends IBaseView> implements IBaseView {

    public WeakReference<T> mWeakReference;
    public WeakReference<Context> mContextWeakReference;

    public WeakReferenceHelper(T view, Context context) {
        mWeakReference = new WeakReference<T>(view);
        mContextWeakReference = new WeakReference<Context>(context);
    }

    @Override
    public void showProgress(boolean shadow, String message) {
        if (mWeakReference.get() != null) mWeakReference.get().showProgress(shadow, message);
    }

    @Override
    public void showProgress(String message) {
        if (mWeakReference.get() != null) mWeakReference.get().showProgress(message);
    }

    @Override
    public void showProgress() {
        if (mWeakReference.get() != null) mWeakReference.get().showProgress();
    }

    @Override
    public void showProgress(boolean shadow) {
        if (mWeakReference.get() != null) mWeakReference.get().showProgress(shadow);
    }

    @Override
    public void hideProgress() {
        if (mWeakReference.get() != null) mWeakReference.get().hideProgress();
    }

    @Override
    public void showToast(int resId) {
        if (mWeakReference.get() != null) mWeakReference.get().showToast(resId);
    }

    @Override
    public void showToast(String message) {
        if (mWeakReference.get() != null) mWeakReference.get().showToast(message);

    }

    @Override
    public void showLongToast(String message) {
        if (mWeakReference.get() != null) mWeakReference.get().showLongToast(message);
    }

    /**
     * Clears both references at once. There is no way to re-attach, so a released helper stays
     * empty for the rest of its life.
     */
    public void releaseView() {
        mContextWeakReference.clear();
        mWeakReference.clear();
    }

    @Override
    public void close() {
        if (mWeakReference.get() != null) mWeakReference.get().close();
    }

    @Override
    public Context getAppContext() {
        // Returns the context as it was passed in, not its application context, or null once it
        // has been collected or released.
        return mContextWeakReference.get();
    }

    /**
     * May return null. The observers check this before they call their abstract hooks.
     */
    public T get() {
        return mWeakReference.get();
    }

}
