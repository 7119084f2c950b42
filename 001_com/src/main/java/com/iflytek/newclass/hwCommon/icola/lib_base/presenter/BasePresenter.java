/*
 * Base for presenters. It keeps its view through WeakReferenceHelper and registers itself with
 * that view, and BaseMvpActivity later calls onDestroy to release it.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.presenter;

import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

public abstract class BasePresenter<T extends IAddPresenterView> {

    protected WeakReferenceHelper<T> mView;

    public BasePresenter(T mvpView) {
        mView = new WeakReferenceHelper<>(mvpView,mvpView.getAppContext());
        if(mvpView != null){
            mvpView.addPresenter(this);
        }
    }

    public void onDestroy() {
        if(mView != null){
            mView.releaseView();
        }
    }

    public boolean isDetached() {
        // True when the weak reference no longer holds a view, for example after the activity
        // object has been collected.
        return mView.mWeakReference.get() == null;
    }

}
